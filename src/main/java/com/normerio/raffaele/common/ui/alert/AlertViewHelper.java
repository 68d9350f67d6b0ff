/*
 * Fills an inflated alert layout from the fields that AlertParams.apply sets, then animates it in.
 * setupView must run after those fields are set, and playAnimation after setupView, since it looks
 * up parentPanel inside the added dialog. An empty title or message hides its panel, no items
 * hides the list panel, and missing buttons hide the divider between them or the whole button row.
 */
package com.normerio.raffaele.common.ui.alert;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerio.raffaele.R;

import pdfview.ConvertUtils;

import app.alert.AlertItemListener;
import app.alert.AlertView;

/**
 * Builds the alert dialog inside its AlertView from the builder's params. A listener gets the
 * item's index, -1 for the positive button and -2 for the negative one (the alert's own outside
 * touch and back report -4 and -5).
 */
public class AlertViewHelper {
    /**
     * Button codes passed as which to the button listeners; being negative, they never clash with
     * list indexes, which start at 0.
     */
    public static final int POSITIVE = -1;
    public static final int NEGATIVE = -2;

    private final Context mContext;
    private final AlertView mAlertView;
    private final AlertViewLayer mLayer;

    CharSequence title;
    CharSequence message;
    CharSequence[] items;
    AlertItemListener itemsListener;
    CharSequence positiveButtonText;
    AlertItemListener positiveButtonListener;
    CharSequence negativeButtonText;
    AlertItemListener negativeButtonListener;

    public AlertViewHelper(Context context, AlertView alertView, AlertViewLayer layer) {
        mContext = context;
        mAlertView = alertView;
        mLayer = layer;
    }

    public void setupView() {
        // Inflated with the AlertView as parent only for layout params, then added once here; a
        // second call of setupView would add a second dialog.
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.node_alert_dialog_fragment, mAlertView, false);
        mAlertView.addView(dialog);
        // touches on the dialog stay there; only the dim area around it reports an outside touch
        dialog.setClickable(true);
        setText(dialog, R.id.topPanel, R.id.alertTitle, title);
        setText(dialog, R.id.contentPanel, R.id.message, message);

        LinearLayout list = dialog.findViewById(R.id.custom);
        // Items only fill the list; with none, the whole custom panel is hidden so no empty space
        // is left.
        if (items == null || items.length == 0) {
            dialog.findViewById(R.id.customPanel).setVisibility(View.GONE);
        } else {
            for (int i = 0; i < items.length; i++) {
                // Each row takes the full width and 48 dp of height; the row's index i is captured
                // for its click.
                list.addView(itemView(items[i], i), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dpToPx(mContext, 48)));
            }
        }

        boolean positive = setButton(dialog, R.id.button1, positiveButtonText, positiveButtonListener, POSITIVE);
        boolean negative = setButton(dialog, R.id.button2, negativeButtonText, negativeButtonListener, NEGATIVE);
        // The divider between the buttons is needed only when both show, so one missing button
        // hides it.
        if (!positive || !negative) {
            dialog.findViewById(R.id.btDriver_left).setVisibility(View.GONE);
        }
        // With no button at all, the button row and the message divider are hidden as well.
        if (!positive && !negative) {
            dialog.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
            dialog.findViewById(R.id.messageDivider).setVisibility(View.GONE);
        }
    }

    /**
     * The dialog grows in and fades in.
     */
    public void playAnimation() {
        AnimationSet set = new AnimationSet(true);
        // Scales from 90% to full size about the view's own centre (pivot 0.5 relative to itself)
        // while alpha goes from 0 to 1, both over 200 ms and sharing one interpolator because the
        // set is built with true.
        set.addAnimation(new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(200);
        mAlertView.findViewById(R.id.parentPanel).startAnimation(set);
    }

    private void setText(View dialog, int panelId, int textId, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            dialog.findViewById(panelId).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(textId)).setText(text);
        }
    }

    /**
     * Returns whether the button shows, which setupView uses to hide dividers; an empty text hides
     * the button and leaves it without a click listener.
     */
    private boolean setButton(View dialog, int buttonId, CharSequence text, AlertItemListener listener, int which) {
        TextView button = dialog.findViewById(buttonId);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        // A null listener still lets the button show; a click then does nothing, and nothing here
        // dismisses the alert.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(mLayer, which);
            }
        });
        return true;
    }

    private View itemView(CharSequence text, int index) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // Styled from the app's color, dimension and selector resources; the size is set in pixels
        // because getDimension already returns pixels.
        item.setTextColor(mContext.getResources().getColor(R.color.f_c_2));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_32));
        item.setBackgroundResource(R.drawable.basemap_location_button_selector);
        item.setOnClickListener(v -> {
            // itemsListener is read at click time, not when the row is built, so a later change to
            // the field still takes effect.
            if (itemsListener != null) {
                itemsListener.onItemClick(mLayer, index);
            }
        });
        return item;
    }
}
