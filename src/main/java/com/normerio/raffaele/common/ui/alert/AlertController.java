/*
 * Carries an alert's content from its builder to its view: AlertParams collects title, message,
 * items, buttons and listeners, and apply copies them onto an AlertViewHelper field by field
 * before that helper builds the dialog.
 */
package com.normerio.raffaele.common.ui.alert;

import android.content.Context;

import app.alert.AlertItemListener;

/**
 * Holds what an AlertViewLayer.Builder collects.
 */
public class AlertController {

    /**
     * The alert's content and listeners, handed to the AlertViewHelper that builds the view.
     */
    public static class AlertParams {
        /**
         * The context is fixed at construction; the other fields stay null or false until the
         * builder sets them.
         */
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence[] items;
        public AlertItemListener itemsListener;
        public CharSequence positiveButtonText;
        public AlertItemListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public AlertItemListener negativeButtonListener;
        public boolean cancelable;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Copies references only, so the helper shares the same items array and listener objects;
         * cancelable stays on the params and is not passed on.
         */
        public void apply(AlertViewHelper helper) {
            helper.title = title;
            helper.message = message;
            helper.items = items;
            helper.itemsListener = itemsListener;
            helper.positiveButtonText = positiveButtonText;
            helper.positiveButtonListener = positiveButtonListener;
            helper.negativeButtonText = negativeButtonText;
            helper.negativeButtonListener = negativeButtonListener;
        }
    }
}
