/*
 * Shows a simple alert dialog with an optional title and message and a single confirm button.
 * newInstance stores the texts as fragment arguments, and onCreateDialog reads them back when the
 * dialog is built.
 */
package ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import resources.MenuIds;

public class MessageDialogFragment extends DialogFragment {

    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        // Arguments are kept by the fragment across recreation, so the texts come back even after
        // a configuration change.
        args.putString("extra_title", title);
        args.putString("extra_message", message);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires the arguments bundle set by newInstance.
        String title = getArguments().getString("extra_title");
        String message = getArguments().getString("extra_message");

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // A null or empty title or message is left out of the dialog.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }

        // The single button is labelled with MenuIds.confirm and only dismisses the dialog.
        dialog.setPositiveButton(MenuIds.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return dialog.create();
    }

}
