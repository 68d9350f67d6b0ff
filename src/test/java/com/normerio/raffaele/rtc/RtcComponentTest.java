package com.normerio.raffaele.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void theComponentTracesFailedRoomEntriesAndSdkErrors() {
        TraceProbe.install();
        RtcEngine engine = ServiceLocator.get(RtcEngine.class);
        List<BundleLifecycle> components = ServiceLocator.getAll(BundleLifecycle.class);
        assertTrue(engine instanceof RtcComponent && components.contains(engine));
        List<String> results = new ArrayList<>();

        engine.enterRoom("not json", results::add);
        assertTrue(results.get(0).contains("\"event\":2"));
        Bundle record = TraceProbe.RECORDS.get(0);
        assertEquals("enterRoomFailed", record.getString("evac"));
        assertEquals("f", record.getString("level"));
        Map<?, ?> data = (Map<?, ?>) record.getSerializable("data");
        assertEquals("not json", data.get("options"));
        assertEquals(-2L, data.get("code"));
        assertEquals(null, data.get("event"));

        AppInfo config = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
        String appId = config.getString("T_RTC_IM_APP_ID");
        config.put("T_RTC_IM_APP_ID", "");
        try {
            engine.enterRoom(AjxModuleRtcTest.OPTIONS, results::add);
        } finally {
            config.put("T_RTC_IM_APP_ID", appId);
        }
        assertTrue(results.get(1).contains("\"event\":6"));
        assertEquals("enterRoomFailed", TraceProbe.RECORDS.get(1).getString("evac"));

        // Options the SDK can't use (no signature): the engine built on app create hears the SDK's
        // error and traces it.
        engine.enterRoom("{\"roomId\":\"room-1\",\"userId\":\"alice\"}", results::add);
        assertTrue(results.get(2).contains("\"event\":1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, TraceProbe.RECORDS.size());
        assertEquals("rtcError", TraceProbe.RECORDS.get(2).getString("evac"));
        data = (Map<?, ?>) TraceProbe.RECORDS.get(2).getSerializable("data");
        assertEquals(TRTCCloud.ERR_INVALID_PARAMS, data.get("code"));
    }
}
