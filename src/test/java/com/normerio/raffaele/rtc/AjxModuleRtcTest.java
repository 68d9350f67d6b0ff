/*
 * Exercises the "rtc" module the way a page script does, with each call going through AjxScript
 * with the page's context. Results come back as JsFunctionCallback arguments that are turned into
 * JSONObjects. TRTCCloud's shared instance is the object the assertions read, through recorded
 * fields such as roomParams, remoteViews and the audio settings. Some answers arrive inside the
 * call, while listener events are posted to the main looper and show up only after idle() runs it.
 * Listeners are kept by name per page, and the widget test ties an rtc element's video view to the
 * local preview or to a named user's stream.
 */
package com.normerio.raffaele.rtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.rtc.widget.RtcRemoteView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;
import app.ajx2.PageRequest;
import rtc.RtcEngine;
import service.ServiceLocator;

/** The "rtc" module driven as a page script drives it, through the engine stand-in's entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AjxModuleRtcTest {

    /**
     * RtcComponentTest reuses these as its valid room options.
     */
    static final String OPTIONS = "{\"appScene\":0,\"roomId\":\"room-1\",\"userId\":\"alice\",\"userSig\":\"sig\"}";

    private AjxView view;
    private IAjxContext page;
    private TRTCCloud trtc;

    @Before
    public void openPage() {
        view = new AjxView(RuntimeEnvironment.getApplication());
        view.n(new PageRequest("path://call.page.js", null, 720, 1280));
        // The context taken from the view is passed with every module call made through call.
        page = AjxScript.context(view);
        // Fetched once per test so the assertions can read its public fields after each call.
        trtc = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
    }

    private Object call(String method, Object... args) {
        return AjxScript.call(page, "rtc", method, args);
    }

    /** A script callback that keeps what it is called with, as JSON objects. */
    private static JsFunctionCallback into(List<JSONObject> events) {
        return args -> {
            try {
                // Each callback receives one JSON string; anything else fails the test with the
                // raw argument as its message.
                events.add(new JSONObject((String) args[0]));
            } catch (Exception e) {
                throw new AssertionError(String.valueOf(args[0]), e);
            }
            return null;
        };
    }

    private static List<Integer> ids(List<JSONObject> events) {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject event : events) {
            // optInt yields 0 for an entry without an "event" key, so such entries still appear in
            // the list.
            ids.add(event.optInt("event"));
        }
        return ids;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterRoomAnswersAndJoinsAndExitRoomLeaves() {
        List<JSONObject> events = new ArrayList<>();
        List<JSONObject> results = new ArrayList<>();
        call("addListener", "call", into(events));

        call("enterRoom", OPTIONS, into(results));
        // The enterRoom answer arrives at once through its own callback, before any listener
        // event.
        assertEquals(List.of(1), ids(results));

        // Room entry and its listener event are posted to the main looper, so trtc holds no room
        // params until it runs.
        idle();
        String appId = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig().getString("T_RTC_IM_APP_ID");
        // The SDK app id is the config's T_RTC_IM_APP_ID string parsed as an integer.
        assertEquals(Integer.parseInt(appId), trtc.roomParams.sdkAppId);
        assertEquals("room-1", trtc.roomParams.strRoomId);
        assertEquals("alice", trtc.roomParams.userId);
        assertEquals(5, events.get(0).optInt("event"));
        assertTrue(events.get(0).optLong("result") > 0);

        call("startLocalAudio", 2);
        call("startLocalPreview", true);
        call("startRemoteVideo", "bob", 0, false);
        call("exitRoom");
        idle();
        // exitRoom undoes everything started above: room params, local audio, camera and remote
        // views all reset.
        assertNull(trtc.roomParams);
        assertFalse(trtc.localAudioStarted || trtc.cameraStarted);
        assertTrue(trtc.remoteViews.isEmpty());
        JSONObject exit = events.get(events.size() - 1);
        assertEquals(7, exit.optInt("event"));
        // The default of -1 makes a missing reason fail instead of reading as 0.
        assertEquals(0, exit.optInt("reason", -1));
    }

    @Test
    public void listenersByNameEachGetEveryEventUntilRemovedOrThePageGoes() {
        List<JSONObject> first = new ArrayList<>();
        List<JSONObject> replaced = new ArrayList<>();
        List<JSONObject> second = new ArrayList<>();
        call("addListener", "a", into(replaced));
        // A second listener under the name "a" replaces the first, so replaced hears nothing.
        call("addListener", "a", into(first));
        call("addListener", "b", into(second));

        call("enterRoom", OPTIONS, null);
        call("startLocalAudio", 1);
        call("startLocalPreview", true);
        // 1 minus the current route flips 0 to 1 and 1 to 0, so the route really changes and an
        // event follows.
        call("setAudioRoute", 1 - trtc.audioRoute);
        idle();
        assertEquals(List.of(5, 30, 21, 29, 20, 51), ids(first));
        assertEquals(ids(first), ids(second));
        // The two listeners get the same payload, not only the same event ids.
        assertEquals(first.get(5).toString(), second.get(5).toString());
        assertTrue(replaced.isEmpty());

        call("removeListener", "b");
        call("exitRoom");
        idle();
        assertEquals(7, first.get(first.size() - 1).optInt("event"));
        // After removeListener, "b" stays at the six events it had and hears nothing from
        // exitRoom.
        assertEquals(6, second.size());

        view.destroy();
        first.clear();
        // The engine is driven directly after the page is destroyed, so an event still occurs but
        // no listener of that page may hear it.
        ServiceLocator.get(RtcEngine.class).setAudioRoute(1 - trtc.audioRoute);
        idle();
        assertTrue(first.isEmpty());
    }

    @Test
    public void audioCallsReachTheSdkAndItsEventsComeBack() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        call("addListener", "audio", into(events));
        call("enterRoom", OPTIONS, null);
        call("startLocalAudio", 3);
        call("muteLocalAudio", true);
        call("setLocalAudioVolume", 60);
        call("setAudioPlayoutVolume", 40);
        call("muteRemoteAudio", "bob", true);
        call("muteAllRemoteAudio", true);
        call("startRemoteAudio", "bob", 70);
        // The two flags map to autoRecvAudio and then autoRecvVideo, as the assertions below
        // check.
        call("setDefaultStreamRecvMode", false, true);
        int oldRoute = trtc.audioRoute;
        call("setAudioRoute", 1 - oldRoute);
        call("enableAudioVolumeEvaluation", 300, false);
        idle();

        assertTrue(trtc.localAudioStarted && trtc.localAudioMuted);
        assertEquals(3, trtc.audioQuality);
        assertEquals(60, trtc.audioCaptureVolume);
        // The volume comes back as the call's own return value, not through a callback.
        assertEquals(40, call("getAudioPlayoutVolume"));
        assertTrue(trtc.remoteAudioMuted.contains("bob") && trtc.allRemoteAudioMuted);
        assertEquals(Integer.valueOf(70), trtc.remoteAudioVolumes.get("bob"));
        assertFalse(trtc.autoRecvAudio);
        assertTrue(trtc.autoRecvVideo);
        // After idling, the route change is the latest event, reporting both the old and the new
        // route.
        JSONObject route = events.get(events.size() - 1);
        assertEquals(51, route.getInt("event"));
        assertEquals(1 - oldRoute, route.getInt("newRoute"));
        assertEquals(oldRoute, route.getInt("oldRoute"));

        // Advancing the clock by the 300 ms interval given above lets one volume evaluation fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        JSONObject volume = events.get(events.size() - 1);
        assertEquals(31, volume.getInt("event"));
        JSONArray speakers = volume.getJSONArray("userVolumes");
        assertEquals("alice", speakers.getJSONObject(0).getString("userId"));
        // Only the local user is listed, at volume 0.
        assertEquals(0, speakers.getJSONObject(0).getInt("volume"));

        // An interval of 0 stops the evaluation before leaving the room.
        call("enableAudioVolumeEvaluation", 0, false);
        call("stopLocalAudio");
        call("exitRoom");
        assertFalse(trtc.localAudioStarted);
    }

    @Test
    public void videoCallsReachTheSdkWithRenderParamsInTheirFields() {
        // No room is entered; the camera and render calls work without one.
        call("startLocalPreview", false);
        assertTrue(trtc.cameraStarted);
        assertEquals(false, call("isFrontCamera"));
        call("switchCamera", true);
        assertEquals(true, call("isFrontCamera"));
        call("enableCameraAutoFocus", false);
        assertEquals(false, call("isAutoFocusEnabled"));
        call("enableCameraAutoFocus", true);
        call("enableCameraTorch", true);
        assertTrue(trtc.torch);
        call("muteLocalVideoStream", 0, true);
        assertTrue(trtc.localVideoMuted.contains(0));

        // Script order: mirror type, rotation, fill mode.
        call("setLocalRenderParams", 2, 3, 1);
        TRTCCloudDef.TRTCRenderParams local = trtc.localRenderParams;
        assertEquals(2, local.mirrorType);
        assertEquals(3, local.rotation);
        assertEquals(1, local.fillMode);
        // After the user id comes stream type 0, then mirror, rotation and fill mode, in the same
        // order as for the local view.
        call("setRemoteRenderParams", "bob", 0, 1, 2, 0);
        // Remote entries are keyed by TRTCCloud.streamKey(user, stream type), so bob's streams 0
        // and 1 are separate entries.
        TRTCCloudDef.TRTCRenderParams remote = trtc.remoteRenderParams.get(TRTCCloud.streamKey("bob", 0));
        assertEquals(1, remote.mirrorType);
        assertEquals(2, remote.rotation);
        assertEquals(0, remote.fillMode);

        call("startRemoteVideo", "bob", 0, true);
        assertTrue(trtc.remoteViews.containsKey(TRTCCloud.streamKey("bob", 0)));
        assertTrue(trtc.remoteVideoMuted.contains(TRTCCloud.streamKey("bob", 0)));
        // Adds a view for bob's stream 1, unmuted, as the next two assertions show.
        call("updateRemoteVideo", "bob", 1, false);
        assertTrue(trtc.remoteViews.containsKey(TRTCCloud.streamKey("bob", 1)));
        assertFalse(trtc.remoteVideoMuted.contains(TRTCCloud.streamKey("bob", 1)));
        call("muteRemoteVideoStream", "bob", 1, true);
        assertTrue(trtc.remoteVideoMuted.contains(TRTCCloud.streamKey("bob", 1)));
        call("stopRemoteVideo", "bob", 1);
        assertFalse(trtc.remoteViews.containsKey(TRTCCloud.streamKey("bob", 1)));
        call("stopAllRemoteView");
        assertTrue(trtc.remoteViews.isEmpty());
        call("stopLocalPreview");
        assertFalse(trtc.cameraStarted);
    }

    @Test
    public void networkPreferenceAndPayloadEncryptionReachTheSdk() {
        call("setNetworkQosParam", 2);
        assertEquals(2, trtc.networkQosParam.preference);
        // controlMode comes out as 1 although the script passes only the preference.
        assertEquals(1, trtc.networkQosParam.controlMode);

        byte[] iv = "0123456789ab".getBytes(StandardCharsets.UTF_8);
        call("enablePayloadPrivateEncryption", true, 1, "k".repeat(32), Base64.encodeToString(iv, Base64.NO_WRAP));
        assertEquals(1, trtc.encryption.encryptionAlgorithm);
        assertEquals("k".repeat(32), trtc.encryption.encryptionKey);
        byte[] salt = new byte[32];
        // The expected salt is 32 bytes: bytes 0 to 11 are the 12-byte IV, and bytes 12 to 31 stay
        // zero.
        System.arraycopy(iv, 0, salt, 0, iv.length);
        assertArrayEquals(salt, trtc.encryption.encryptionSalt);
        call("enablePayloadPrivateEncryption", false, 0, "", "");
        // Disabling clears the whole encryption setting, whatever the other arguments are.
        assertNull(trtc.encryption);
    }

    @Test
    public void theWidgetRendersTheLocalPreviewOrTheStreamOfTheUserItNames() {
        // The engine's node for a page element <rtc>, made into its view and attached as the DOM
        // tree does.
        AjxNode node = new JsDomNode(42, 0, "rtc").box(0, 0, 320, 240).createAjxNode();
        node.render(page);
        // Rendering against the page context and attaching under the AjxView gives the node the
        // RtcRemoteView whose video view the assertions compare.
        node.attachViewAt(view, -1);
        TXCloudVideoView video = ((RtcRemoteView) node.getView()).getVideoView();

        call("startLocalPreview", true);
        node.setAttribute("uid", "local", true, false, false, false);
        // The uid "local" hands the widget's video view to the local preview.
        assertSame(video, trtc.localView);

        call("startRemoteVideo", "bob", 0, false);
        node.setAttribute("uid", "bob", true, false, false, false);
        // Renaming to another user takes the view from the local preview and gives it to that
        // user's stream 0.
        assertNull(trtc.localView);
        assertSame(video, trtc.remoteViews.get(TRTCCloud.streamKey("bob", 0)));

        // Named before its stream starts: the stream starts in the widget's view.
        node.setAttribute("uid", "carol", true, false, false, false);
        // Naming carol releases bob's stream from the view even though carol has no stream yet.
        assertNull(trtc.remoteViews.get(TRTCCloud.streamKey("bob", 0)));
        call("startRemoteVideo", "carol", 0, false);
        assertSame(video, trtc.remoteViews.get(TRTCCloud.streamKey("carol", 0)));
    }
}
