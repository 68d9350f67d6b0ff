/*
 * Checks two text codecs end to end under Robolectric: the xxEncode and xxDecode page actions,
 * sent as JSON through a PageScript over a WebView of a set-up MainActivity, and the crypto
 * module, called through a ScriptPage.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.jsbridge.actions.AppJsActionContext;
import testsupport.PageScript;
import testsupport.ScriptPage;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CodecTest {

    @Test
    public void xxEncodeAndXxDecodeNeedTheBuiltInKeyAndAnswerWithoutText() throws Exception {
        // A fully set-up activity supplies the context that the WebView needs.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageScript page = new PageScript(new WebView(activity), new AppJsActionContext());

        JSONObject encoded = page.send("{\"action\":\"xxEncode\",\"text\":\"hello\"}");
        assertEquals("xxEncode", encoded.getString("_action"));
        // Encoding answers with ent 2 and no in field, and decoding answers with no de field, so
        // neither result carries text.
        assertEquals(2, encoded.getJSONObject("result").getInt("ent"));
        assertFalse(encoded.getJSONObject("result").has("in"));

        JSONObject decoded = page.send("{\"action\":\"xxDecode\",\"text\":\"abcd\"}");
        assertEquals("xxDecode", decoded.getString("_action"));
        assertFalse(decoded.getJSONObject("result").has("de"));
    }

    @Test
    public void theAjxCryptoModuleEnciphersWithAKeyAndEncodes() {
        ScriptPage script = new ScriptPage("crypto");

        // Mixed scripts and an emoji check that the round trip keeps non-ASCII characters.
        String text = "Grüße, 世界 😀";
        String cipher = (String) script.call("crypto", "encrypt", text, "key-1");
        assertNotEquals(text, cipher);
        assertEquals(text, script.call("crypto", "decrypt", cipher, "key-1"));
        // A different key gives null rather than wrong text, and an empty key makes encrypt return
        // null.
        assertNull(script.call("crypto", "decrypt", cipher, "key-2"));
        assertNull(script.call("crypto", "encrypt", text, ""));

        // Fixed expected values pin the exact output of md5 and of both base64 directions.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", script.call("crypto", "md5", "abc"));
        assertEquals("Pz8-", script.call("crypto", "base64Encode", "??>"));
        assertEquals("??>", script.call("crypto", "base64Decode", "Pz8-"));
    }
}
