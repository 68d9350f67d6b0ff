/*
 * Checks actions that change the web page's container: showing the close button, the title bar's
 * color and text style, hiding the title bar, and intercepting the top-left back button. With the
 * back button intercepted, a click broadcasts onLeftTopBackPressed to the scripts with the page id
 * the intercept action returned, and the page stays. closeCurrentWebview then closes the page.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.R;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.webview.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import testsupport.PageScript;

public class WebContainerActionsTest extends WebPageTestBase {

    @Test
    public void thePageSetsItsTitleBarAndCloseButton() throws Exception {
        WebViewPage page = openUrl("https://example.org/a");
        PageScript script = script(page);
        View close = page.getContentView().findViewById(R.id.title_bar_close);
        View titleBar = page.getContentView().findViewById(R.id.title_bar);

        // The close button starts hidden.
        assertEquals(View.GONE, close.getVisibility());
        script.send("{\"action\":\"setWebViewCloseBtn\",\"hidden\":false}");
        assertEquals(View.VISIBLE, close.getVisibility());

        JSONObject colored = script.send("{\"action\":\"setNavBarBackgroundColorAction\",\"navBarColor\":\"#00FF00\",\"isNavStyleDark\":1}");
        assertEquals("setNavBarBackgroundColorAction", colored.getString("_action"));
        // The hex color is applied with full alpha, so #00FF00 becomes 0xFF00FF00. isNavStyleDark
        // 1 turns the title text 0xFF222222.
        assertEquals(0xFF00FF00, ((ColorDrawable) titleBar.getBackground()).getColor());
        assertEquals(0xFF222222, ((TextView) page.getContentView().findViewById(R.id.title_bar_title)).getCurrentTextColor());

        JSONObject hidden = script.send("{\"action\":\"setWebViewTitlebar\",\"hidden\":true}");
        // result 1 answers the hide, and the divider under the title bar is hidden along with it.
        assertEquals(1, hidden.getInt("result"));
        assertEquals(View.GONE, titleBar.getVisibility());
        assertEquals(View.GONE, page.getContentView().findViewById(R.id.titleBarDivider).getVisibility());
    }

    @Test
    public void anInterceptedBackIsBroadcastWithThePageIdThatTheActionAnswered() throws Exception {
        WebViewPage page = openUrl("https://example.org/b");
        PageScript script = script(page);

        // webUUid, from the intercept's reply, identifies this page in the back broadcast.
        String webUUid = script.send("{\"action\":\"interceptLeftTopBackAction\",\"isIntercepted\":true}").getString("webUUid");
        page.getContentView().findViewById(R.id.title_bar_back).performClick();
        idle();

        assertSame(page, AMapPageUtil.getPageContext());
        List<JsRuntime.ScriptCall> broadcasts = AjxScript.received("broadcast");
        JsRuntime.ScriptCall last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("onLeftTopBackPressed", last.name);
        // The broadcast's first value is a JSON object carrying that same webUUid.
        assertEquals(webUUid, ((JSONObject) last.values[0]).getString("webUUid"));

        script.invoke("send", "{\"action\":\"closeCurrentWebview\"}", PageScript.CALLBACK);
        idle();
        assertNotSame(page, AMapPageUtil.getPageContext());
    }
}
