package com.normerio.raffaele.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.info.AppInfo;
import app.rtc.RtcComponent;
import rtc.RtcEngine;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RtcComponentTest {

    static final String OPTIONS = "{\"appScene\":0,\"roomId\":\"room-1\",\"userId\":\"alice\",\"userSig\":\"sig\"}";

    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();

    private static void add(List<JSONObject> into, String json) {
        try {
            into.add(new JSONObject(json));
        } catch (Exception e) {
            throw new AssertionError(json, e);
        }
    }

    @Test
    public void appCreateBuildsTheEngineThatEntersAndLeavesTheRoom() {
        RtcEngine engine = ServiceLocator.get(RtcEngine.class);
        boolean isLifecycle = false;
        for (BundleLifecycle component : ServiceLocator.getAll(BundleLifecycle.class)) {
            isLifecycle |= component == engine;
        }
        assertTrue(engine instanceof RtcComponent && isLifecycle);
        engine.addListener(json -> add(events, json));

        engine.enterRoom(OPTIONS, json -> add(results, json));
        assertEquals(1, results.get(0).optInt("event"));
        shadowOf(Looper.getMainLooper()).idle();
        TRTCCloud trtc = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
        assertEquals(1400000001, trtc.roomParams.sdkAppId);
        assertEquals("room-1", trtc.roomParams.strRoomId);
        assertEquals(5, events.get(0).optInt("event"));
        assertTrue(events.get(0).optLong("result") > 0);

        engine.exitRoom();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(trtc.roomParams);
        JSONObject exit = events.get(events.size() - 1);
        assertEquals(7, exit.optInt("event"));
        assertEquals(0, exit.optInt("reason", -1));
    }

    @Test
    public void failedEntriesAndSdkErrorsGoToTheTraceLog() {
        TraceProbe.install();
        RtcEngine engine = ServiceLocator.get(RtcEngine.class);

        engine.enterRoom("not json", json -> add(results, json));
        assertEquals(2, results.get(0).optInt("event"));
        assertEquals("enterRoomFailed", TraceProbe.RECORDS.get(0).getString("evac"));
        Map<?, ?> data = (Map<?, ?>) TraceProbe.RECORDS.get(0).getSerializable("data");
        assertEquals("not json", data.get("options"));
        assertEquals(-2L, data.get("code"));

        AppInfo config = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
        String appId = config.getString("T_RTC_IM_APP_ID");
        config.put("T_RTC_IM_APP_ID", "");
        try {
            engine.enterRoom(OPTIONS, json -> add(results, json));
        } finally {
            config.put("T_RTC_IM_APP_ID", appId);
        }
        assertEquals(6, results.get(1).optInt("event"));
        assertEquals("enterRoomFailed", TraceProbe.RECORDS.get(1).getString("evac"));

        // Options the SDK can't use (no signature): the SDK's error reaches the trace log.
        engine.enterRoom("{\"roomId\":\"room-1\",\"userId\":\"alice\"}", json -> add(results, json));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, TraceProbe.RECORDS.size());
        assertEquals("rtcError", TraceProbe.RECORDS.get(2).getString("evac"));
        data = (Map<?, ?>) TraceProbe.RECORDS.get(2).getSerializable("data");
        assertEquals(TRTCCloud.ERR_INVALID_PARAMS, data.get("code"));
    }
}
