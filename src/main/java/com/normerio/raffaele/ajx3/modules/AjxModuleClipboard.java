/*
 * Backs the "ajx.clipboard" script module using the system clipboard service, which is fetched
 * once in the constructor. copy runs synchronously and returns whether writing plain text
 * succeeded. paste sends the first clip item's text back through the script callback.
 */
package com.normerio.raffaele.ajx3.modules;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

@AjxModule(value = "ajx.clipboard")
public class AjxModuleClipboard extends AbstractModule {
    private final ClipboardManager mClipboardService ;
    public AjxModuleClipboard(IAjxContext context) {
        super(context);
        mClipboardService = (ClipboardManager) getNativeContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @AjxMethod(value = "copy", invokeMode = "sync")
    public boolean copy(String data) {
        // The clip is labelled "ajx_clip". Any exception from setPrimaryClip is turned into a
        // false result.
        ClipData clipData = ClipData.newPlainText("ajx_clip", data);
        try {
            mClipboardService.setPrimaryClip(clipData);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @AjxMethod(value = "paste")
    public void paste(JsFunctionCallback fc) {

        // The callback gets "" when there is no clip or no first item. The fc callback is used
        // without a null check.
        ClipData primaryClip = mClipboardService.getPrimaryClip();
        if (primaryClip == null) {
            fc.callback("");
            return;
        }

        ClipData.Item itemAt = primaryClip.getItemAt(0);
        if (itemAt == null) {
            fc.callback("");
            return;
        }

        // getText is null for items that hold no text, and TextUtils.isEmpty sends "" for null as
        // well as for an empty string.
        CharSequence text = itemAt.getText();
        if (TextUtils.isEmpty(text)) {
            fc.callback("");
        } else {
            fc.callback(text.toString());
        }

    }

}
