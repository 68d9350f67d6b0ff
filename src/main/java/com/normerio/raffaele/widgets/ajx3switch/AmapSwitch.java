package com.normerio.raffaele.widgets.ajx3switch;

import android.content.Context;
import android.widget.Switch;

/**
 * The "switch" widget's view: the platform's on/off switch.
 */
public class AmapSwitch extends Switch {

    public AmapSwitch(Context context) {
        super(context);
    }
}
