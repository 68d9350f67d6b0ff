/*
 * A centered LinearLayout that wraps one alert layer. It builds an AlertViewHelper bound to itself
 * and the layer, and turns any finished touch on its background into a click report to the
 * assigned listener.
 */
package app.alert;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.resource.ids.IntegerResIds;

import com.normerio.raffaele.common.ui.alert.AlertViewHelper;
import com.normerio.raffaele.common.ui.alert.AlertViewLayer;

public class AlertView extends LinearLayout implements View.OnTouchListener {
    public final AlertViewLayer layer;
    public final AlertViewHelper helper;
    /**
     * Optional: when it is null, touches are still consumed but nothing is reported.
     */
    public AlertItemListener listener;

    public AlertView(Context context, AlertViewLayer layer) {
        super(context);
        this.layer = layer;
        helper = new AlertViewHelper(getContext(), this, layer);
        setGravity(Gravity.CENTER);
        setBackgroundResource(IntegerResIds.alertBackground);
        setOnTouchListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                // Reports the fixed item value -4 together with this view's layer.
                listener.onItemClick(layer, -4);
            }
        }
        // Returning true on every action consumes the whole gesture, so ACTION_UP reaches this
        // listener and touches do not fall through to views below.
        return true;
    }

    public void setListener(AlertItemListener listener) {
        this.listener = listener;
    }
}
