/*
 * Exercises the "im" module from a page script. Each test calls module methods through ScriptPage,
 * collects the callback JSON in ScriptPage.Got objects, and drives a second V2TIMManager client,
 * bob, whose actions alice's listeners must see. setUp resets all V2TIM clients, inits and logs in
 * alice through the module, then inits and logs in bob, so most tests start with two logged-in
 * users. Module callbacks arrive through the main looper, so each assertion on a Got follows an
 * idle. Where a test asserts without idling, the module's effect happens during the call itself.
 */
package im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import core.AjxContext;
import device.detect.RomUtils;
import imservice.ImService;
import service.ServiceLocator;
import testsupport.ScriptPage;
import testsupport.TraceProbe;

/**
 * The IM jobs as a page script drives the "im" module through the engine stand-in's entry, in the
 * started app: the app's user "alice" talks with "bob", a second client of the stand-in IM server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ImModuleTest {

    /** Records what bob's client hears of his invitations. */
    static class Answers extends V2TIMSignalingListener {
        /**
         * Filled in callback order, so tests can compare it with an ordered list.
         */
        final List<String> all = new ArrayList<>();

        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            // The data string is the one alice passed to accept or reject.
            all.add("accepted by " + invitee + ": " + data);
        }

        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            all.add("rejected by " + invitee + ": " + data);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The page script for the "im" module; destroying its context stops its listeners, as
     * aListenerReplacedRemovedOrWithItsPageGoneGetsNothingMore shows.
     */
    private final ScriptPage page = new ScriptPage("im");
    private V2TIMManager bob;

    @Before
    public void setUp() {
        // resetAll comes first so that no client or message from an earlier test remains.
        V2TIMManager.resetAll();
        // init's callback is not checked here; initLoginAndLogout checks it.
        call("init", new ScriptPage.Got());
        call("login", "alice", "sig-alice");
        bob = V2TIMManager.newClient();
        bob.initSDK(app, 1400000001, null);
        bob.login("bob", "sig-bob", null);
        // Runs the pending login callbacks of both clients so each test starts from a settled
        // state.
        idle();
    }

    private Object call(String method, Object... args) {
        // Every call goes to the module named "im"; the return value is the method's synchronous
        // result, such as a sent message's JSON or the login status.
        return page.call("im", method, args);
    }

    private static long event(ScriptPage.Got got) {
        // Reads the "event" field of the most recent callback JSON; the cast relies on the parser
        // returning whole numbers as Long, which is why tests compare with 0L-style values.
        return (Long) got.lastJson().get("event");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bobSends(String text) {
        // A null group id makes this a one-to-one text to alice; the idle lets alice's listeners
        // receive it before the caller asserts.
        bob.messageManager().sendMessage(bob.messageManager().createTextMessage(text), "alice", null, 0, false,
                null, null);
        idle();
    }

    private long totalUnread() {
        // Uses a new Got on each call, so lastJson is this query's answer and not an earlier one.
        ScriptPage.Got got = new ScriptPage.Got();
        call("getTotalUnreadMessageCount", got);
        idle();
        return (Long) got.lastJson().get("count");
    }

    @Test
    public void initLoginAndLogout() {
        // Resets again to undo setUp's login, so this test sees the callbacks of both init and
        // login.
        V2TIMManager.resetAll();
        ScriptPage.Got got = new ScriptPage.Got();
        call("init", got);
        call("login", "alice", "sig-alice", got);
        idle();
        // init and login both report into the same Got, each with event 0.
        assertEquals(Arrays.asList("{\"event\":0}", "{\"event\":0}"), got.values);
        assertEquals(1, call("getLoginStatus"));
        assertEquals("alice", call("getLoginUserId"));

        call("logout", got);
        idle();
        assertEquals(0, event(got));
        // getLoginStatus returns 1 while logged in and 3 after logout, and the user id becomes
        // null.
        assertEquals(3, call("getLoginStatus"));
        assertNull(call("getLoginUserId"));
    }

    @Test
    public void listenersByIdGetConnectionMessageConversationAndCallEvents() {
        ScriptPage.Got connection = new ScriptPage.Got();
        ScriptPage.Got messages = new ScriptPage.Got();
        ScriptPage.Got conversations = new ScriptPage.Got();
        ScriptPage.Got calls = new ScriptPage.Got();
        call("addListener", "c", connection);
        call("addMessageListener", "m", messages);
        call("addConversationListener", "v", conversations);
        call("addSignalingListener", "s", calls);
        // The listeners are registered before init, so the connection listener hears init's
        // events: event 1, then event 2.
        call("init", new ScriptPage.Got());
        bobSends("hello");
        bob.signalingManager().invite("alice", "{\"room\":7}", 0, null);
        idle();

        assertEquals(Arrays.asList("{\"event\":1}", "{\"event\":2}"), connection.values);
        Map message = messages.json(0);
        assertEquals("bob", message.get("sender"));
        assertEquals("hello", ((Map) message.get("data")).get("msg"));
        // The invite reaches alice's message listener as a second message whose type equals the
        // script's IM_ELEM_TYPE_SIGNALING_INFO constant, widened to long to match the parsed JSON.
        assertEquals(((Integer) AjxScript.field(page.page, "im", "IM_ELEM_TYPE_SIGNALING_INFO")).longValue(),
                messages.json(1).get("type"));
        Map firstChange = conversations.json(0);
        // The first conversation change is event 4 listing c2c_bob; the second value is event 7
        // with unread count 1.
        assertEquals(4L, firstChange.get("event"));
        assertEquals("c2c_bob", ((Map) ((List) firstChange.get("conversationList")).get(0)).get("conversationId"));
        assertEquals("{\"event\":7,\"count\":1}", conversations.values.get(1));
        assertEquals(1L, calls.lastJson().get("event"));
        // The signaling event carries bob's invite payload unchanged, as a string under data.data.
        assertEquals("{\"room\":7}", ((Map) calls.lastJson().get("data")).get("data"));

        V2TIMManager otherDevice = V2TIMManager.newClient();
        otherDevice.initSDK(app, 1400000001, null);
        otherDevice.login("alice", "sig-alice", null);
        idle();
        // A second client logging in as alice makes the module report connection event 4.
        assertEquals(4, event(connection));
    }

    @Test
    public void aListenerReplacedRemovedOrWithItsPageGoneGetsNothingMore() {
        ScriptPage.Got replaced = new ScriptPage.Got();
        ScriptPage.Got removed = new ScriptPage.Got();
        ScriptPage.Got current = new ScriptPage.Got();
        call("addMessageListener", "m", replaced);
        // Registering the id "m" again replaces the earlier Got, which then gets nothing.
        call("addMessageListener", "m", current);
        call("addMessageListener", "gone", removed);
        call("removeMessageListener", "gone");
        bobSends("one");
        ((AjxContext) page.page).destroy();
        bobSends("two");
        assertTrue(replaced.values.isEmpty());
        assertTrue(removed.values.isEmpty());
        assertEquals(1, current.values.size());
    }

    @Test
    public void textImageAndFileMessagesGoBetweenUsers() throws Exception {
        List<String> bobGot = new ArrayList<>();
        bob.messageManager().addAdvancedMsgListener(new com.tencent.imsdk.v2.V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                bobGot.add(msg.getSender() + ":" + msg.getElemType());
            }
        });
        File picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 x 30 PNG, so the module can read the image size it reports.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScriptPage.Got sent = new ScriptPage.Got();
        // sendMessage returns the created message as JSON at once; the delivery results arrive
        // later in sent.
        String text = (String) call("sendMessage",
                "{\"offlinePushInfo\":{},\"receiver\":\"bob\",\"message\":{\"type\":1,\"data\":{\"msg\":\"hi bob\"}}}", sent);
        String image = (String) call("sendMessage", "{\"offlinePushInfo\":{},\"receiver\":\"bob\",\"message\":{\"type\":3,\"data\":{\"msg\":\""
                + picture.getPath() + "\"}}}", sent);
        idle();
        assertEquals("hi bob", ((Map) JsonParser.parseMap(text).get("data")).get("msg"));
        Map shown = (Map) ((List) ((Map) JsonParser.parseMap(image).get("data")).get("images")).get(0);
        assertEquals(picture.getPath(), shown.get("url"));
        assertEquals(40L, shown.get("width"));
        assertEquals(30L, shown.get("height"));
        // The text send's event 0 comes first; the image send then reports progress event 2 at 100
        // before its own event 0.
        assertEquals(Arrays.asList("{\"event\":0}", "{\"event\":2,\"progress\":100}", "{\"event\":0}"), sent.values);
        // bob's listener sees both messages as from alice, with element types 1 and 3, matching
        // the "type" values sent.
        assertEquals(Arrays.asList("alice:1", "alice:3"), bobGot);

        File report = new File(app.getCacheDir(), "report.txt");
        // 20000 bytes of 'r', so a byte-for-byte compare shows the download is complete.
        byte[] content = new byte[20000];
        Arrays.fill(content, (byte) 'r');
        Files.write(report.toPath(), content);
        ScriptPage.Got messages = new ScriptPage.Got();
        call("addMessageListener", "m", messages);
        bob.messageManager().sendMessage(bob.messageManager().createFileMessage(report.getPath(), "report.txt"),
                "alice", null, 0, false, null, null);
        idle();
        ScriptPage.Got download = new ScriptPage.Got();
        // The message id comes from alice's listener; download reports progress event 2 first and
        // event 0 last, with the saved path.
        call("download", messages.json(0).get("msgId"), download);
        idle();
        assertEquals(2, ((Long) download.json(0).get("event")).longValue());
        assertEquals(0, event(download));
        File saved = new File((String) download.lastJson().get("path"));
        // Downloads are saved under the app's files dir, in 1000/im/file.
        assertEquals(new File(app.getFilesDir(), "1000/im/file"), saved.getParentFile());
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void historyComesNewestFirstFromAnAnchor() {
        bobSends("one");
        bobSends("two");
        bobSends("three");
        ScriptPage.Got got = new ScriptPage.Got();
        call("getHistoryMessageList", "{\"userId\":\"bob\",\"count\":10}", got);
        idle();
        List<Map> all = (List<Map>) got.lastJson().get("messageList");
        assertEquals(3, all.size());
        // With count 10, all three messages come back, newest first.
        assertEquals("three", ((Map) all.get(0).get("data")).get("msg"));

        // With the newest message as anchor and count 1, the next older message, "two", comes
        // back, so the anchor itself is left out.
        call("getHistoryMessageList", "{\"userId\":\"bob\",\"count\":1,\"lastMsgId\":\"" + all.get(0).get("msgId")
                + "\"}", got);
        idle();
        List<Map> older = (List<Map>) got.lastJson().get("messageList");
        assertEquals(1, older.size());
        assertEquals("two", ((Map) older.get(0).get("data")).get("msg"));
    }

    @Test
    public void aFailedMessageIsSentAgainByItsId() {
        ScriptPage.Got sent = new ScriptPage.Got();
        String json = (String) call("sendMessage",
                "{\"offlinePushInfo\":{},\"receiver\":\"carol\",\"message\":{\"type\":1,\"data\":{\"msg\":\"hey\"}}}", sent);
        idle();
        // carol has no client yet, so the send ends with event 1.
        assertEquals(1, event(sent));

        V2TIMManager carol = V2TIMManager.newClient();
        carol.initSDK(app, 1400000001, null);
        carol.login("carol", "sig-carol", null);
        // The msgId from the returned JSON identifies the failed message; once carol is logged in,
        // resending it ends with event 0.
        call("resendMessage", JsonParser.parseMap(json).get("msgId"), sent);
        idle();
        assertEquals(0, event(sent));
        List<String> carolGot = new ArrayList<>();
        carol.conversationManager().getTotalUnreadMessageCount(new com.tencent.imsdk.v2.V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long value) {
                carolGot.add("unread " + value);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        // carol's unread count is 1, so only the resent message reached her.
        assertEquals(Collections.singletonList("unread 1"), carolGot);
    }

    @Test
    public void markingAsReadClearsTheUnreadCount() {
        bobSends("1");
        bobSends("2");
        // getInstance acts as alice's client here: the group message then counts toward alice's
        // unread total.
        V2TIMManager.getInstance().joinGroup("team", "", null);
        bob.joinGroup("team", "", null);
        bob.messageManager().sendMessage(bob.messageManager().createTextMessage("all"), null, "team", 0, false, null,
                null);
        idle();
        // Two one-to-one messages plus one group message give 3.
        assertEquals(3, totalUnread());

        ScriptPage.Got got = new ScriptPage.Got();
        call("markC2CMessageAsRead", "bob", got);
        idle();
        assertEquals(0, event(got));
        // Marking the one-to-one conversation read leaves the group's 1; marking the group read
        // brings the total to 0.
        assertEquals(1, totalUnread());
        call("markGroupMessageAsRead", "team", got);
        idle();
        assertEquals(0, event(got));
        assertEquals(0, totalUnread());
    }

    @Test
    public void conversationsAreListedCleanedAndDeleted() {
        bobSends("1");
        bobSends("2");
        ScriptPage.Got got = new ScriptPage.Got();
        // The arguments are the start sequence and the page size; one conversation fits on the
        // first page, so isFinish is true.
        call("getConversationList", 0, 10, got);
        idle();
        Map data = (Map) got.lastJson().get("data");
        assertEquals(true, data.get("isFinish"));
        Map conversation = (Map) ((List) data.get("conversationList")).get(0);
        assertEquals("c2c_bob", conversation.get("conversationId"));
        assertEquals(2L, conversation.get("unreadCount"));
        assertEquals("2", ((Map) ((Map) conversation.get("lastMessage")).get("data")).get("msg"));

        // Clearing c2c_bob, the only conversation, takes alice's total from 2 to 0.
        call("cleanConversationUnreadMessageCount", "c2c_bob", 0, 0, got);
        idle();
        assertEquals(0, event(got));
        assertEquals(0, totalUnread());

        call("deleteConversation", "c2c_bob", got);
        // Both callbacks share got, and lastJson is expected to be the list result, which is empty
        // after the delete.
        call("getConversationList", 0, 10, got);
        idle();
        assertTrue(((List) ((Map) got.lastJson().get("data")).get("conversationList")).isEmpty());
    }

    @Test
    public void conversationGroupsAreCreatedRenamedFilledAndDeleted() {
        bobSends("1");
        String[] bobOnly = {"c2c_bob"};
        ScriptPage.Got got = new ScriptPage.Got();
        call("createConversationGroup", "friends", bobOnly, got);
        call("renameConversationGroup", "friends", "best", got);
        // The conversation is removed and added back so the group still holds it at the end; each
        // of the first four callbacks reports event 0.
        call("deleteConversationsFromGroup", "best", bobOnly, got);
        call("addConversationsToGroup", "best", bobOnly, got);
        call("getConversationGroupList", got);
        idle();
        // The group list arrives as a JSON array encoded in a string, not as a parsed list.
        assertEquals("[\"best\"]", got.lastJson().get("result"));
        assertEquals(Collections.nCopies(4, "{\"event\":0}"), got.values.subList(0, 4));

        call("deleteConversationGroup", "best", got);
        call("getConversationGroupList", got);
        idle();
        assertEquals("[]", got.lastJson().get("result"));
    }

    @Test
    public void usersInfoAndStatus() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname("Bob B.");
        // bob sets his own nickname; alice's query must return it under nickName.
        bob.setSelfInfo(info, null);
        ScriptPage.Got got = new ScriptPage.Got();
        call("getUsersInfo", new String[]{"bob"}, got);
        idle();
        Map user = (Map) ((List) got.lastJson().get("userList")).get(0);
        assertEquals("bob", user.get("userId"));
        assertEquals("Bob B.", user.get("nickName"));

        bob.logout(null);
        call("getUserStatus", new String[]{"alice", "bob"}, got);
        idle();
        List<Map> states = (List<Map>) got.lastJson().get("userStatusList");
        assertEquals(1L, states.get(0).get("statusType"));
        // After bob's logout, statusType is 1 for alice and 3 for bob, the same numbers
        // getLoginStatus uses for logged in and logged out.
        assertEquals(3L, states.get(1).get("statusType"));
    }

    @Test
    public void callInvitationsAreAcceptedRejectedOrTimeOut() {
        Answers answers = new Answers();
        bob.signalingManager().addSignalingListener(answers);
        ScriptPage.Got calls = new ScriptPage.Got();
        call("addSignalingListener", "s", calls);
        String first = bob.signalingManager().invite("alice", "call 1", 30, null);
        String second = bob.signalingManager().invite("alice", "call 2", 30, null);
        // The timeouts are 30, 30 and 5 seconds, so only the third invite can lapse within this
        // test.
        bob.signalingManager().invite("alice", "call 3", 5, null);
        idle();

        ScriptPage.Got got = new ScriptPage.Got();
        call("accept", first, "yes", got);
        // accept and reject take the invite id that invite returned, plus a data string that bob's
        // listener receives.
        call("reject", second, "busy", got);
        idle();
        assertEquals(Arrays.asList("{\"event\":0}", "{\"event\":0}"), got.values);
        assertEquals(Arrays.asList("accepted by alice: yes", "rejected by alice: busy"), answers.all);

        // Advancing the looper clock by 5 seconds lets the third invite time out, which alice's
        // signaling listener reports as event 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, event(calls));
        // Accepting an invite that was already accepted ends with event 1.
        call("accept", first, "again", got);
        idle();
        assertEquals(1, event(got));
    }

    @Test
    public void failuresGoToTraceLogWithTheOperation() {
        // TraceProbe records the trace bundles so that the failure log can be read back.
        TraceProbe.install();
        ScriptPage.Got got = new ScriptPage.Got();
        // No conversation exists with "nobody", so the call fails with event 1.
        call("markC2CMessageAsRead", "nobody", got);
        idle();
        assertEquals(1, event(got));
        Bundle log = TraceProbe.traces(null).get(0);
        assertEquals("im", log.getString("evct"));
        // The trace has category "im", an action named after the operation plus "Failed", and data
        // holding the call's params and an error code.
        assertEquals("markC2CMessageAsReadFailed", log.getString("evac"));
        Map data = (Map) log.getSerializable("data");
        assertEquals(Collections.singletonList("nobody"), data.get("params"));
        assertTrue(data.containsKey("code"));
    }

    @Test
    public void pushTokenGoesToTheSdkWithThePhoneMakersBusinessId() {
        ((ImModule) ServiceLocator.get(ImService.class)).bridge.host.getConfig().put("XIAOMI_PUSH_BUSINESS_ID", "10086");
        RomUtils.romType = 2000;
        // With romType 2000 and the id set above, registerPushToken hands the token and the id,
        // parsed to the int 10086, to the offline push config during the call.
        call("registerPushToken", "token-1");
        assertEquals(10086, V2TIMManager.getOfflinePushManager().getOfflinePushConfig().getBusinessID());
        assertEquals("token-1", V2TIMManager.getOfflinePushManager().getOfflinePushConfig().getToken());
    }

    @Test
    public void backgroundHandsTheUnreadCountToThePush() {
        BundleDispatcher dispatcher = ServiceLocator.get(BundleDispatcher.class);
        // Foreground first, so the two messages arrive while the app is in front.
        dispatcher.dispatchAppForeground();
        bobSends("1");
        bobSends("2");
        dispatcher.dispatchAppBackground();
        // Going to the background sets the badge to alice's unread total of 2; returning to the
        // foreground resets it to 0.
        assertEquals(2, V2TIMManager.getOfflinePushManager().getBadgeNumber());
        dispatcher.dispatchAppForeground();
        assertEquals(0, V2TIMManager.getOfflinePushManager().getBadgeNumber());
    }
}
