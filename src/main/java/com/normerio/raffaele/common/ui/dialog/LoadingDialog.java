/*
 * Builds its content in code as a vertical column centred horizontally: a LoadingView, the message
 * text and a text cancel button. The message stays empty until setMessage is called, and closing
 * the dialog from the button is left to the caller's listener.
 */
package com.normerio.raffaele.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerio.raffaele.common.ui.LoadingView;

/**
 * A progress dialog: the loading animation, a message under it and a cancel button.
 */
public class LoadingDialog extends Dialog {

    private final TextView mMessage;
    private final TextView mButton;

    public LoadingDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels: at a density of 2.0 this gives 32 px, used on all four sides
        // of the column.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new LoadingView(activity, 0));
        mMessage = new TextView(activity);
        mMessage.setGravity(Gravity.CENTER);
        content.addView(mMessage);
        mButton = new TextView(activity);
        mButton.setText(android.R.string.cancel);
        // No bottom padding here, because the column's own padding already keeps the button away
        // from the edge.
        mButton.setPadding(padding, padding, padding, 0);
        content.addView(mButton);
        setContentView(content);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /** The cancel button's listener; without one the button does nothing. */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}
