package im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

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
        bob.messageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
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

    @Test
    public void listenersGetConnectionMessageConversationAndCallEvents() {
        Got connection = new Got();
        Got messages = new Got();
        Got conversations = new Got();
        Got calls = new Got();
        im.addListener(connection);
        im.addMessageListener(messages);
        im.addConversationListener(conversations);
        im.addSignalingListener(calls);
        im.init(null);
        bobSends("hello");
        bob.signalingManager().invite("alice", "{\"room\":7}", 0, null);
        idle();

        assertEquals(Arrays.asList("{\"event\":1}", "{\"event\":2}"), connection.all);
        Map message = JsonParser.parseMap(messages.all.get(0));
        assertEquals("bob", message.get("sender"));
        assertEquals("hello", ((Map) message.get("data")).get("msg"));
        assertEquals(10000L, JsonParser.parseMap(messages.all.get(1)).get("type"));
        Map firstChange = JsonParser.parseMap(conversations.all.get(0));
        assertEquals(4L, firstChange.get("event"));
        assertEquals("c2c_bob", ((Map) ((List) firstChange.get("conversationList")).get(0)).get("conversationId"));
        assertEquals("{\"event\":7,\"count\":1}", conversations.all.get(1));
        assertEquals(1L, calls.last().get("event"));
        assertEquals("{\"room\":7}", ((Map) calls.last().get("data")).get("data"));

        V2TIMManager otherDevice = V2TIMManager.newClient();
        otherDevice.initSDK(RuntimeEnvironment.getApplication(), 1400000001, null);
        otherDevice.login("alice", "sig-alice", null);
        idle();
        assertEquals(4, connection.lastEvent());
    }

    @Test
    public void aRemovedListenerGetsNothingMore() {
        Got messages = new Got();
        im.addMessageListener(messages);
        im.removeMessageListener(messages);
        bobSends("unheard");
        assertTrue(messages.all.isEmpty());
    }

    @Test
    public void historyComesNewestFirstFromAnAnchor() {
        bobSends("one");
        bobSends("two");
        bobSends("three");
        Got got = new Got();
        im.getHistoryMessageList("{\"userId\":\"bob\",\"count\":10}", got);
        idle();
        List<Map> all = (List<Map>) got.last().get("messageList");
        assertEquals(3, all.size());
        assertEquals("three", ((Map) all.get(0).get("data")).get("msg"));

        im.getHistoryMessageList("{\"userId\":\"bob\",\"count\":1,\"lastMsgId\":\"" + all.get(0).get("msgId") + "\"}",
                got);
        idle();
        List<Map> older = (List<Map>) got.last().get("messageList");
        assertEquals(1, older.size());
        assertEquals("two", ((Map) older.get(0).get("data")).get("msg"));
    }

    @Test
    public void aFailedMessageIsSentAgainByItsId() {
        Got sent = new Got();
        String json = im.sendMessage("{\"receiver\":\"carol\",\"message\":{\"type\":1,\"data\":{\"msg\":\"hey\"}}}",
                sent);
        idle();
        assertEquals(1, sent.lastEvent());

        V2TIMManager carol = V2TIMManager.newClient();
        carol.initSDK(RuntimeEnvironment.getApplication(), 1400000001, null);
        carol.login("carol", "sig-carol", null);
        im.resendMessage((String) JsonParser.parseMap(json).get("msgId"), sent);
        idle();
        assertEquals(0, sent.lastEvent());
        Got history = new Got();
        carol.messageManager().getHistoryMessageList(historyOption("alice"), new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> value) {
                history.log(value.get(0).getTextElem().getText());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        assertEquals(Collections.singletonList("hey"), history.all);
    }

    private static V2TIMMessageListGetOption historyOption(String userID) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setUserID(userID);
        option.setCount(10);
        return option;
    }

    private long totalUnread() {
        Got got = new Got();
        im.getTotalUnreadMessageCount(got);
        idle();
        return (Long) got.last().get("count");
    }

    @Test
    public void markingAsReadClearsTheUnreadCount() {
        bobSends("1");
        bobSends("2");
        V2TIMManager.getInstance().joinGroup("team", "", null);
        bob.joinGroup("team", "", null);
        bob.messageManager().sendMessage(bob.messageManager().createTextMessage("all"), null, "team", 0, false, null,
                null);
        idle();
        assertEquals(3, totalUnread());

        Got got = new Got();
        im.markC2CMessageAsRead("bob", got);
        idle();
        assertEquals(0, got.lastEvent());
        assertEquals(1, totalUnread());
        im.markGroupMessageAsRead("team", got);
        idle();
        assertEquals(0, got.lastEvent());
        assertEquals(0, totalUnread());
    }

    @Test
    public void conversationsListCleanAndDelete() {
        bobSends("1");
        bobSends("2");
        Got got = new Got();
        im.getConversationList(0, 10, got);
        idle();
        Map data = (Map) got.last().get("data");
        assertEquals(true, data.get("isFinish"));
        Map conversation = (Map) ((List) data.get("conversationList")).get(0);
        assertEquals("c2c_bob", conversation.get("conversationId"));
        assertEquals(2L, conversation.get("unreadCount"));
        assertEquals("2", ((Map) ((Map) conversation.get("lastMessage")).get("data")).get("msg"));

        im.cleanConversationUnreadMessageCount("c2c_bob", 0, 0, got);
        idle();
        assertEquals(0, got.lastEvent());
        assertEquals(0, totalUnread());

        im.deleteConversation("c2c_bob", got);
        im.getConversationList(0, 10, got);
        idle();
        assertTrue(((List) ((Map) got.last().get("data")).get("conversationList")).isEmpty());
    }

    @Test
    public void conversationGroupsAreCreatedRenamedFilledAndDeleted() {
        bobSends("1");
        Got got = new Got();
        im.createConversationGroup("friends", Collections.singletonList("c2c_bob"), got);
        im.renameConversationGroup("friends", "best", got);
        im.deleteConversationsFromGroup("best", Collections.singletonList("c2c_bob"), got);
        im.addConversationsToGroup("best", Collections.singletonList("c2c_bob"), got);
        im.getConversationGroupList(got);
        idle();
        assertEquals("[\"best\"]", got.last().get("result"));
        for (String result : got.all.subList(0, 4)) {
            assertEquals("{\"event\":0}", result);
        }

        im.deleteConversationGroup("best", got);
        im.getConversationGroupList(got);
        idle();
        assertEquals("[]", got.last().get("result"));
    }

    @Test
    public void usersInfoAndStatus() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname("Bob B.");
        bob.setSelfInfo(info, null);
        Got got = new Got();
        im.getUsersInfo(Collections.singletonList("bob"), got);
        idle();
        Map user = (Map) ((List) got.last().get("userList")).get(0);
        assertEquals("bob", user.get("userId"));
        assertEquals("Bob B.", user.get("nickName"));

        bob.logout(null);
        im.getUserStatus(Arrays.asList("alice", "bob"), got);
        idle();
        List<Map> states = (List<Map>) got.last().get("userStatusList");
        assertEquals(1L, states.get(0).get("statusType"));
        assertEquals(3L, states.get(1).get("statusType"));
    }

    /** Records what bob's client hears of his invitations. */
    static class Answers extends V2TIMSignalingListener {
        final List<String> all = new ArrayList<>();

        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            all.add("accepted by " + invitee + ": " + data);
        }

        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            all.add("rejected by " + invitee + ": " + data);
        }
    }

    @Test
    public void callInvitationsAreAcceptedRejectedOrTimeOut() {
        Answers answers = new Answers();
        bob.signalingManager().addSignalingListener(answers);
        Got calls = new Got();
        im.addSignalingListener(calls);
        String first = bob.signalingManager().invite("alice", "call 1", 30, null);
        String second = bob.signalingManager().invite("alice", "call 2", 30, null);
        bob.signalingManager().invite("alice", "call 3", 5, null);
        idle();

        Got got = new Got();
        im.accept(first, "yes", got);
        im.reject(second, "busy", got);
        idle();
        assertEquals(Arrays.asList("{\"event\":0}", "{\"event\":0}"), got.all);
        assertEquals(Arrays.asList("accepted by alice: yes", "rejected by alice: busy"), answers.all);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, calls.lastEvent());
        im.accept(first, "again", got);
        idle();
        assertEquals(1, got.lastEvent());
    }

    @Test
    public void failuresGoToTraceLogWithTheOperation() {
        ComponentRegistry.register(BundleLifecycle.class, "TraceRecorder", TraceRecorder.class, 999, true);
        Got got = new Got();
        im.markC2CMessageAsRead("nobody", got);
        idle();
        assertEquals(1, got.lastEvent());
        Bundle log = TraceRecorder.LOGS.get(0);
        assertEquals("im", log.getString("evct"));
        assertEquals("markC2CMessageAsReadFailed", log.getString("evac"));
        Map data = (Map) log.getSerializable("data");
        assertEquals(Collections.singletonList("nobody"), data.get("params"));
        assertTrue(data.containsKey("code"));
    }

    @Test
    public void pushTokenGoesToTheSdkWithThePhoneMakersBusinessId() {
        ((ImModule) im).bridge.host.getConfig().put("XIAOMI_PUSH_BUSINESS_ID", "10086");
        RomUtils.romType = 2000;
        try {
            im.registerPushToken("token-1");
        } finally {
            RomUtils.romType = 0;
        }
        assertEquals(10086, V2TIMManager.getOfflinePushManager().getOfflinePushConfig().getBusinessID());
        assertEquals("token-1", V2TIMManager.getOfflinePushManager().getOfflinePushConfig().getToken());
    }

    @Test
    public void backgroundHandsTheUnreadCountToThePush() {
        BundleDispatcher dispatcher = ServiceLocator.get(BundleDispatcher.class);
        dispatcher.dispatchAppForeground();
        bobSends("1");
        bobSends("2");
        dispatcher.dispatchAppBackground();
        assertEquals(2, V2TIMManager.getOfflinePushManager().getBadgeNumber());
        dispatcher.dispatchAppForeground();
        assertEquals(0, V2TIMManager.getOfflinePushManager().getBadgeNumber());
    }

    @Test
    public void signalingInfoOfAPlainMessageIsAnError() {
        Got got = new Got();
        String json = im.sendMessage("{\"receiver\":\"bob\",\"message\":{\"type\":1,\"data\":{\"msg\":\"hi\"}}}", got);
        ((ImModule) im).bridge.getSignalingInfoById((String) JsonParser.parseMap(json).get("msgId"), got);
        idle();
        assertEquals(1, got.lastEvent());
    }
}
