/*
 * Calls the RtcEngine service directly, without a page, and checks the trace records it leaves for
 * failed room entries and SDK errors. TraceProbe is installed first, so each failure adds a record
 * under "rtc", and the test reads those records in order. For one call the shared app config gets
 * a non-numeric app id, which is restored before the last call. That last call lacks a signature
 * and fails only inside the SDK once the main looper runs.
 */
package com.normerio.raffaele.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.info.AppInfo;
import rtc.RtcEngine;
import service.ServiceLocator;
import testsupport.TraceProbe;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RtcComponentTest {

    @Test
    public void theComponentTracesFailedRoomEntriesAndSdkErrors() throws Exception {
        TraceProbe.install();
        RtcEngine engine = ServiceLocator.get(RtcEngine.class);
        List<String> results = new ArrayList<>();

        // Options that are not JSON fail before the SDK is reached, and the answer comes back
        // synchronously.
        engine.enterRoom("not json", results::add);
        JSONObject result = new JSONObject(results.get(0));
        assertEquals(2, result.getInt("event"));
        assertEquals("pamras is invalid", result.getString("error"));
        Bundle record = TraceProbe.traces("rtc").get(0);
        assertEquals("enterRoomFailed", record.getString("evac"));
        assertEquals("f", record.getString("level"));
        Map<?, ?> data = (Map<?, ?>) record.getSerializable("data");
        assertEquals("not json", data.get("options"));
        assertEquals(-2L, data.get("code"));
        // The trace data holds the raw options and code -2 but no event field.
        assertEquals(null, data.get("event"));

        AppInfo config = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
        String appId = config.getString("T_RTC_IM_APP_ID");
        // A non-numeric app id fails the entry with event 6 before the SDK is used.
        config.put("T_RTC_IM_APP_ID", "not a number");
        engine.enterRoom(AjxModuleRtcTest.OPTIONS, results::add);
        result = new JSONObject(results.get(1));
        assertEquals(6, result.getInt("event"));
        assertEquals("appid is not define", result.getString("error"));
        assertEquals("enterRoomFailed", TraceProbe.traces("rtc").get(1).getString("evac"));

        // Options the SDK can't use (no signature): the engine built on app create hears the SDK's
        // error and traces it.
        config.put("T_RTC_IM_APP_ID", appId);
        engine.enterRoom("{\"roomId\":\"room-1\",\"userId\":\"alice\"}", results::add);
        // Without userSig the call is still accepted at once; the SDK's error is heard only after
        // the main looper idles.
        assertTrue(results.get(2).contains("\"event\":1"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Bundle> records = TraceProbe.traces("rtc");
        // Exactly three records: the two failed entries and the SDK error.
        assertEquals(3, records.size());
        assertEquals("rtcError", records.get(2).getString("evac"));
        data = (Map<?, ?>) records.get(2).getSerializable("data");
        assertEquals(TRTCCloud.ERR_INVALID_PARAMS, data.get("code"));
    }
}
