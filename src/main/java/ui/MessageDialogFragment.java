package ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.b_2;
import androidx.fragment.app.d_2;

import resources.MenuIds;

public class MessageDialogFragment extends d_2 {

    /**
     * Title and message travel in the arguments Bundle under the keys read back when the dialog is
     * built, so the keys on both sides must match.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_message", message);

        fragment.B1(args);
        return fragment;
    }

    @Override
    public Dialog T1(Bundle savedInstanceState) {
        String title = t().getString("extra_title");
        String message = t().getString("extra_message");

        b_2.a_2 dialog = new b_2.a_2(j());
        // A null or empty title or message is left out of the dialog rather than shown blank.
        if (!TextUtils.isEmpty(title)) {
            dialog.j(title);
        }

        if (!TextUtils.isEmpty(message)) {
            dialog.f(message);
        }

        // The confirm button only dismisses; no result is passed back.
        dialog.h(MenuIds.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return dialog.a();
    }

}
