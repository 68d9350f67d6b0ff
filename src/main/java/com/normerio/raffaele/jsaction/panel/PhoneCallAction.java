/*
 * Handles a script request to show phone numbers. It parses the JSON arguments into a
 * PhonePanelParam, then either opens the dialer for the first number at once or lists the entries
 * in a dialog and dials the chosen one. The dialog shows each entry's title, while the number
 * dialled is that entry's content.
 */
package com.normerio.raffaele.jsaction.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.jsbridge.JsAction;
import app.util.DebugLog;

import com.normerio.raffaele.common.ui.dialog.ListDialog;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhoneCallAction extends JsAction {
    /**
     * ACTION_DIAL opens the dialer with the number filled in instead of placing the call. If the
     * dialer cannot be started, for example because no app handles tel: URIs, the error is only
     * logged.
     */
    private void makeCall(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    private void showPhoneCallListDialog(Activity context, PhonePanelParam param) {
        List<PhonePanelParam.PhoneInfo> phones = param.getList();
        // With one entry, or when the native popup is hidden, the first entry is dialled and any
        // others are ignored. The list cannot be empty here because doAction returns early on an
        // empty list.
        if (phones.size() == 1 || param.isHiddenNativePop()) {
            makeCall(context, phones.get(0).getContent());
        } else {
            List<String> phoneList = new ArrayList<String>();
            for (PhonePanelParam.PhoneInfo phone : phones) {
                phoneList.add(phone.getTitle());
            }
            ListDialog dialog = new ListDialog(context, phoneList);
            dialog.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                dialog.dismiss();
                makeCall(context, phones.get(position).getContent());

            });
            dialog.show();
        }
    }

    @Override
    public void doAction(JSONObject params, JsActionArgs args) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext jsActionContext = jsMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isAlive())
            return;
        final PhonePanelParam param = PhonePanelParam.parse(params.toString());
        if (param == null || param.isListEmpty()) {
            return;
        }

        showPhoneCallListDialog((Activity) jsMethods.getJsActionContext().getContext(),
                param);
    }
}
