/*
 * Tests the app's own DOM widgets through DomTestBase: showPage puts nodes on the current page,
 * viewOf returns a node's view, and post sends DOM events. widget makes a node with a tag and a
 * 100 by 40 box, and set posts a one-attribute change for a node. The tests check a switch's
 * state, drawing and click event, and a nav bar's title and back button. They also check a scale
 * image that loads a file and zooms, and a web view's load, error and reload handling.
 */
package com.normerio.raffaele.ajx3.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.autonavi.jni.ajx3.dom.JsAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeAttribute;
import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.R;
import com.normerio.raffaele.widgets.navbar.Ajx3NavBar;
import com.normerio.raffaele.widgets.scaleimg.AjxScaleImg;
import com.normerio.raffaele.widgets.switchx.Ajx3SwitchX;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Arrays;
import java.util.List;

import testsupport.Waits;

/** The app's own widgets (AjxWidgetProvider's tags) in a page's DOM. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWidgetsTest extends DomTestBase {

    private static JsDomNode widget(long id, String tag) {
        // The node sits at the page's top-left, 100 wide and 40 high.
        return new JsDomNode(id, 0, tag).box(0, 0, 100, 40);
    }

    private void set(long node, String key, Object value) {
        post(new JsDomEventNodeAttribute(10, node, new JsAttribute(key, value)));
    }

    @Test
    public void theSwitchTakesItsStateAndModelAndTellsTheScriptWhenTheUserTurnsIt() {
        showPage(widget(2, "switchx").attribute("on", "true").attribute("model", "{\"type\":\"B\",\"onColor\":\"#00FF00\"}"));
        Ajx3SwitchX view = (Ajx3SwitchX) viewOf(2);
        assertTrue(view.isChecked());
        // on, type B: its red thumb at the right end, a quarter of the node's height in radius,
        // on the model's own track colour
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int height = view.getHeight();
        // For a view 200 by 80 pixels, the thumb centre is at x 160 with a radius of 20. The track
        // sample at 160 - 20 - 3 = 137 then lies just outside the thumb.
        int thumb = view.getWidth() - height / 2;
        assertEquals(0xFFEC3845, drawn.getPixel(thumb, height / 2));
        assertEquals(0xFF00FF00, drawn.getPixel(thumb - height / 4 - 3, height / 2));

        view.performClick();
        assertFalse(view.isChecked());
        List<Object[]> turns = sent("event", "switch");
        // The values of the last switch event: node id 2, then the attribute name and new value,
        // then null.
        assertEquals("[2, [on, false], null]", Arrays.deepToString(turns.get(turns.size() - 1)));
    }

    @Test
    public void theNavBarShowsItsTitleAndItsBackButtonLeavesThePage() {
        // Kept before navigating, to check later that the back button returns to it.
        String first = page.getName();
        AjxScript.openPage(pageView, 0, "path://b.page.js", null);
        idle();
        // Points the DomTestBase fields at page b, so showPage builds the nav bar there.
        pageView = ajxView(topPage());
        page = AjxScript.context(pageView);
        showPage(widget(2, "navbar").attribute("title", "Orders"));
        Ajx3NavBar bar = (Ajx3NavBar) viewOf(2);
        assertEquals("Orders", ((TextView) bar.findViewById(R.id.title_bar_title)).getText().toString());

        bar.findViewById(R.id.title_bar_back).performClick();
        idle();
        assertEquals(first, AjxScript.context(ajxView(topPage())).getName());
    }

    @Test
    public void theScaleImageShowsItsPictureAndZooms() throws Exception {
        // An 80 by 40 picture is written as a PNG into the cache folder, so src can name a local
        // file.
        Bitmap picture = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        File file = new File(pageView.getContext().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        showPage(widget(2, "scaleimg"));
        AjxScaleImg image = (AjxScaleImg) viewOf(2);
        set(2, "src", file.getAbsolutePath());
        // The picture may load after set returns, so the test waits for a drawable before zooming.
        Waits.until(() -> image.getDrawable() != null);
        image.zoomTo(2f, 0);
        idle();
        assertEquals(2f, image.getScale(), 0.01);
    }

    /**
     * Depth-first search for the first WebView, since the widget's view may wrap it.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theWebViewLoadsItsSrcTellsTheScriptHowTheLoadEndedAndReloads() {
        showPage(widget(2, "webview").attribute("src", "https://example.com/a.html"));
        WebView web = webViewIn(viewOf(2));
        ShadowWebView shadow = shadowOf(web);
        // Setting src on the new node loads that address.
        assertEquals("https://example.com/a.html", shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, "https://example.com/a.html", null);
        client.onPageFinished(web, "https://example.com/a.html");
        idle();
        List<Object[]> loads = sent("event", "onload");
        // A load that starts and finishes sends onload, with the node id as a long.
        assertEquals(2L, loads.get(loads.size() - 1)[0]);

        client.onPageStarted(web, "https://example.com/a.html", null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://example.com/a.html");
        client.onPageFinished(web, "https://example.com/a.html");
        idle();
        List<Object[]> errors = sent("event", "onerror");
        assertEquals(2L, errors.get(errors.size() - 1)[0]);
        // An error between start and finish sends onerror, and the finish adds no onload.
        assertEquals(loads.size(), sent("event", "onload").size());

        set(2, "reload", true);
        // Setting the reload attribute reloads the page exactly once.
        assertEquals(1, shadow.getReloadInvocations());
    }
}
