package com.normerio.raffaele.common.ui.alert;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normerio.raffaele.R;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import java.util.List;

import app.alert.AlertActionListener;

/**
 * Builds the alert that an AJX page asks for with a JSON option (an AlertConfig). One or two
 * buttons sit in the button row (with two, the first is on the left), more form a list. A button
 * reports its index through onItemClick. Back reports -1 through onItemClick when the page
 * intercepts it, else through onItemCancel when the alert is cancelable; so does a touch outside
 * a cancelable alert.
 */
public class AlertFactory {
    public static final int CANCEL = -1;

    private AlertFactory() {
    }

    /**
     * Null without a context or for an option that is no AlertConfig.
     */
    public static AlertViewLayer createAlert(MvpActivityContext context, String option, AlertActionListener listener) {
        if (context == null || TextUtils.isEmpty(option)) {
            return null;
        }
        AlertConfig config;
        try {
            config = new Gson().fromJson(option, AlertConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (config == null) {
            return null;
        }
        AlertViewLayer.Builder builder = new AlertViewLayer.Builder(context.getActivity())
                .setTitle(config.getTitle())
                .setMessage(config.getMessage())
                .setCancelable(config.isCancelAble() && !config.isInterruptBackEvent());
        List<String> buttons = config.getButtons();
        int count = buttons == null ? 0 : buttons.size();
        if (count > 2) {
            builder.setItems(buttons.toArray(new CharSequence[0]), (layer, index) -> listener.onItemClick(layer, index));
        } else if (count == 2) {
            builder.setNegativeButton(buttons.get(0), (layer, which) -> listener.onItemClick(layer, 0));
            builder.setPositiveButton(buttons.get(1), (layer, which) -> listener.onItemClick(layer, 1));
        } else if (count == 1) {
            builder.setPositiveButton(buttons.get(0), (layer, which) -> listener.onItemClick(layer, 0));
        }
        builder.setOnBackClickListener((layer, which) -> {
            if (config.isInterruptBackEvent()) {
                listener.onItemClick(layer, CANCEL);
            } else if (config.isCancelAble()) {
                listener.onItemCancel(layer, CANCEL);
            }
        });
        builder.confirmListener = (layer, which) -> {
            if (config.isCancelAble()) {
                listener.onItemCancel(layer, CANCEL);
            }
        };
        AlertViewLayer alert = builder.create(context);
        if (count > 2) {
            alert.setListButtonsStyle();
        }
        setTextColors(alert, config.getButtonTextColors(), count);
        return alert;
    }

    /**
     * Colors in button order; an empty or unreadable one keeps the default.
     */
    private static void setTextColors(AlertViewLayer alert, List<String> colors, int count) {
        if (colors == null || count > 2) {
            return;
        }
        int[] ids = count == 2 ? new int[]{R.id.button2, R.id.button1} : new int[]{R.id.button1};
        for (int i = 0; i < ids.length && i < colors.size(); i++) {
            try {
                ((TextView) alert.getView().findViewById(ids[i])).setTextColor(Color.parseColor(colors.get(i)));
            } catch (RuntimeException ignored) {
            }
        }
    }
}
