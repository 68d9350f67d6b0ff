/*
 * Bridge action that copies text to, or reads text from, the system clipboard through the host
 * context's ClipboardManager. The type field picks the operation. Copy takes the content field and
 * sends no reply. Paste replies to the JavaScript callback with the text of the first clip item.
 */
package app.jsbridge.actions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.DebugLog;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipboardAction extends JsAction {

    // 剪贴板操作类型
    private static final int TYPE_PASTE = 2;
    /**
     * Values of the request's type field; a missing type defaults to 0 and does nothing.
     */
    private static final int TYPE_COPY = 1;

    /**
     * Empty text is skipped, so copying an empty string leaves the clipboard untouched; the text
     * serves as both the clip label and its value.
     */
    private static void copyEvent(Context context, String jsParams) {
        if (TextUtils.isEmpty(jsParams)) {
            return;
        }

        ClipboardManager manager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
        if (manager != null) {
            ClipData clipData = ClipData.newPlainText(jsParams, jsParams);
            manager.setPrimaryClip(clipData);
        }
    }

    // 从剪贴板获取数据
    private static String pasteEvent(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item of the primary clip is read; an empty clipboard, or an item with no
        // text, gives an empty string rather than null.
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence sequence = clip.getItemAt(0).getText();
            if (sequence != null) {
                return sequence.toString();
            }
        }

        return "";
    }

    @Override
    public void doAction(JSONObject json, JsActionArgs args) {
        JavaScriptMethods methods = this.getJsMethods();

        if (methods == null) {
            return;
        }

        JsActionContext context = methods.getJsActionContext();
        if (context == null || !context.isAlive()) {
            return;
        }

        // optString returns an empty string when content is absent, which copyEvent then ignores.
        String jsParams = json.optString("content");
        int type = json.optInt("type", 0);

        if (type == TYPE_COPY) {
            copyEvent(context.getHostContext(), jsParams);
        } else if (type == TYPE_PASTE) {
            JSONObject result = new JSONObject();
            try {
                result.put("_action", args.action);
                result.put("content", pasteEvent(context.getHostContext()));
            } catch (JSONException e) {
                DebugLog.logThrowable(e);
            }

            methods.callJs(args.callbackName, result.toString());
        }
    }
}
