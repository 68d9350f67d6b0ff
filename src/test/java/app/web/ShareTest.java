/*
 * Tests the share and third-party-app actions against a plain web view with a fresh bridge
 * context. The only link handlers on the device are the ones the test registers. A direct share
 * and a mini program call both answer a not-installed error. The share dialog lists the requested
 * channels in order, and its link entry opens the URL in the registered browser. App checks answer
 * 1, 0 or -1 by channel. The last test starts the WeChat entry activity with an empty intent and
 * expects it to finish.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.R;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.share.ui.SimpleList;
import com.normerio.raffaele.wxapi.WXEntryActivity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.jsbridge.actions.AppJsActionContext;
import testsupport.PageScript;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ShareTest {
    private Activity activity;
    private PageScript page;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new PageScript(new WebView(activity), new AppJsActionContext());
    }

    /** An app on the phone that opens VIEW links of that scheme. */
    private void addHandler(String pkg, String scheme) {
        // Registers an activity with a VIEW filter for the scheme, so intent resolution finds an
        // app that handles it.
        ComponentName handler = new ComponentName(pkg, pkg + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    private static String share(String channels, int isDirect) {
        // params is a JSON string nested inside the action JSON, so its quotes are escaped twice.
        // channels is a JSON array of channel numbers, and isDirect 0 shows the channel dialog, as
        // the second test does.
        return "{\"action\":\"share\",\"params\":\"{\\\"linkURL\\\":\\\"https://example.org/a\\\",\\\"title\\\":\\\"Title\\\","
                + "\\\"config\\\":{\\\"channel\\\":" + channels + ",\\\"isDirect\\\":" + isDirect + "}}\"}";
    }

    @Test
    public void directShareToWeChatAnswersThatWeChatIsNotInstalled() throws Exception {
        // Channel 1 with isDirect 1 answers type 1, code -1 and the not-installed message.
        JSONObject reply = page.send(share("[1]", 1));

        assertEquals("share", reply.getString("_action"));
        assertEquals(1, reply.getInt("type"));
        assertEquals(-1, reply.getInt("code"));
        assertEquals("微信未安装", reply.getString("msg"));
    }

    @Test
    public void theDialogListsTheChannelsAndTheLinkOneOpensTheLinkInABrowser() throws Exception {
        addHandler("org.browser", "https");

        // A dialog share gives no immediate reply; the answer comes only once a channel is picked.
        assertEquals(null, page.send(share("[3,1,2]", 0)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        SimpleList list = dialog.findViewById(R.id.shareList);
        // One row per requested channel, in the order given: 3 is Open link, 1 is WeChat and 2 is
        // Moments.
        assertEquals(3, list.getChildCount());
        assertEquals("Open link", ((TextView) list.getChildAt(0).findViewById(R.id.shareItemTitle)).getText().toString());
        assertEquals("WeChat", ((TextView) list.getChildAt(1).findViewById(R.id.shareItemTitle)).getText().toString());
        assertEquals("Moments", ((TextView) list.getChildAt(2).findViewById(R.id.shareItemTitle)).getText().toString());

        // The click goes to the row's icon view.
        list.getChildAt(0).findViewById(R.id.icon).performClick();

        JSONObject reply = page.lastReply();
        // Type 3 with code 0 answers the link channel, and the https handler receives a VIEW
        // intent for linkURL.
        assertEquals(3, reply.getInt("type"));
        assertEquals(0, reply.getInt("code"));
        assertTrue(!dialog.isShowing());
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/a", opened.getDataString());
    }

    @Test
    public void installedAppsAndMiniProgramsAnswerForAPhoneWithoutWeChat() throws Exception {
        addHandler("com.eg.android.AlipayGphone", "alipays");

        // With the alipays handler registered, channel 1 answers 0, channel 2 answers 1 and the
        // unknown channel 7 answers -1.
        assertEquals(0, page.send("{\"action\":\"isInstallThirdPartApp\",\"channel\":1}").getInt("result"));
        assertEquals(1, page.send("{\"action\":\"isInstallThirdPartApp\",\"channel\":2}").getInt("result"));
        assertEquals(-1, page.send("{\"action\":\"isInstallThirdPartApp\",\"channel\":7}").getInt("result"));

        JSONObject reply = page.send("{\"action\":\"wechatMiniProgram\",\"userName\":\"gh_1\",\"path\":\"p\",\"miniProgramType\":0}");
        // The mini program call gives the same not-installed answer, under errCode and errStr.
        assertEquals(-1, reply.getInt("errCode"));
        assertEquals("微信未安装", reply.getString("errStr"));
    }

    @Test
    public void theWeChatEntryClosesOnAnIntentThatDoesNotComeFromWeChat() {
        // An empty Intent makes the entry activity finish during setup.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
    }
}
