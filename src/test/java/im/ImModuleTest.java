package im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import device.detect.RomUtils;
import imservice.ImListener;
import imservice.ImService;
import registry.ComponentRegistry;
import service.ServiceLocator;

/**
 * The IM jobs through the IM component as the app registers it: the app's user "alice" talks with
 * "bob", a second client of the stand-in IM server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ImModuleTest {

    /** Records the trace_log actions that components send. */
    public static class TraceRecorder extends BundleLifecycleAdapter {
        static final List<Bundle> LOGS = new ArrayList<>();

        @Override
        public void onComponentAction(BundleLifecycle sender, String action, Bundle args) {
            if ("trace_log".equals(action)) {
                LOGS.add(args);
            }
        }
    }

    /** Collects what a listener is given, as parsed JSON. */
    static class Got implements ImListener {
        final List<String> all = new ArrayList<>();

        @Override
        public void log(String message) {
            all.add(message);
        }

        Map last() {
            return JsonParser.parseMap(all.get(all.size() - 1));
        }

        long lastEvent() {
            return (Long) last().get("event");
        }
    }

    private ImService im;
    private V2TIMManager bob;

    @Before
    public void setUp() {
        V2TIMManager.resetAll();
        TraceRecorder.LOGS.clear();
        im = ServiceLocator.get(ImService.class);
        Got got = new Got();
        im.init(got);
        im.login("alice", "sig-alice", got);
        bob = V2TIMManager.newClient();
        bob.initSDK(RuntimeEnvironment.getApplication(), 1400000001, null);
        bob.login("bob", "sig-bob", null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bobSends(String text) {
        bob.messageManager().sendMessage(bob.messageManager().createTextMessage(text), "alice", null, 0, false,
                null, null);
        idle();
    }

    @Test
    public void componentServesImServiceAndLifecycleAsOneObject() {
        assertTrue(im instanceof ImModule);
        assertTrue(ServiceLocator.getAll(BundleLifecycle.class).contains(im));
    }

    @Test
    public void initLoginAndLogout() {
        V2TIMManager.resetAll();
        Got got = new Got();
        im.init(got);
        im.login("alice", "sig-alice", got);
        idle();
        assertEquals(Arrays.asList("{\"event\":0}", "{\"event\":0}"), got.all);
        assertEquals(1, im.getLoginStatus());
        assertEquals("alice", im.getLoginUserId());

        im.logout(got);
        idle();
        assertEquals(0, got.lastEvent());
        assertEquals(3, im.getLoginStatus());
        assertNull(im.getLoginUserId());
    }

    @Test
    public void aMessageSentGoesToTheOtherUser() {
        Got sent = new Got();
        Got bobGot = new Got();
        bob.messageManager().addAdvancedMsgListener(new com.tencent.imsdk.v2.V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(com.tencent.imsdk.v2.V2TIMMessage msg) {
                bobGot.log(msg.getSender() + ":" + msg.getTextElem().getText());
            }
        });
        String json = im.sendMessage("{\"receiver\":\"bob\",\"message\":{\"type\":1,\"data\":{\"msg\":\"hi bob\"}}}",
                sent);
        idle();
        assertEquals("alice", JsonParser.parseMap(json).get("sender"));
        assertEquals(0, sent.lastEvent());
        assertEquals(Collections.singletonList("alice:hi bob"), bobGot.all);
    }
}
