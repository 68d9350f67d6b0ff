/*
 * Drives the info actions through a page script bound to a fresh bridge context on a plain web
 * view, without routing a web page. It seeds the app config with a device id and the account store
 * with a token. It then checks the ids, the app info JSON and the token that the page reads back.
 */
package app.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.info.AppInfo;
import app.jsbridge.actions.AppJsActionContext;
import service.ServiceLocator;
import storage.ConfigStore;
import testsupport.PageScript;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class InfoActionsTest {
    private PageScript page;

    @Before
    public void openPage() {
        // A set-up main activity gives the web view a real context, and @Before builds a new
        // bridge context for every test.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new PageScript(new WebView(activity), new AppJsActionContext());
    }

    @Test
    public void thePageReadsTheDeviceIdsTheAppConfigAndTheSignedInToken() throws Exception {
        AppInfo config = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
        config.put("diu", "device-7");
        // getUserInfo reads the token stored under "token" in the account namespace of the config
        // store.
        ServiceLocator.get(ConfigStore.class).get("namespace_account").edit().putString("token", "tk-1").commit();

        JSONObject ids = page.send("{\"action\":\"getExtraUrl\"}");
        assertEquals("getExtraUrl", ids.getString("_action"));
        assertEquals("1000", ids.getString("dic"));
        assertEquals("device-7", ids.getString("diu"));
        assertEquals("1", ids.getString("dibv"));
        assertEquals("1.0.0", ids.getString("div"));

        // getAppInfo returns its data as a JSON string in content, so that string is parsed a
        // second time.
        JSONObject info = new JSONObject(page.send("{\"action\":\"getAppInfo\"}").getString("content"));
        assertEquals("raffaele", info.getString("APP_SCHEME"));
        assertEquals("device-7", info.getString("diu"));

        assertEquals("tk-1", page.send("{\"action\":\"getUserInfo\"}").getString("content"));
    }
}
