/*
 * Backs an AJX switch widget and keeps the native checked state and the script-side "on" attribute
 * in step. Incoming "on" values go through applyChecked, which sets the view without firing the
 * change listener. A "switch" attribute decides whether user toggles are reported. While reporting
 * is on, checkedListener writes the new state back into "on" and dispatches a "switch" event to
 * the view's node.
 */
package com.normerio.raffaele.widgets.ajx3switch;

import android.view.View;
import android.widget.CompoundButton;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;

public class Ajx3SwitchProperty extends WidgetProperty {

    /**
     * True only while a non-null "switch" attribute is set; applyChecked reads it to decide
     * whether to reattach the listener.
     */
    public boolean listening;

    public CompoundButton.OnCheckedChangeListener checkedListener = (buttonView, isChecked) -> {

        updateAttribute("on", isChecked, false, true, false, false);

        // 获取当前视图对应的节点ID
        IAjxContext bindingContext = getBindingContext(Ajx3SwitchProperty.this);
        long valueId = bindingContext.getNodeManager().getNodeId(getWidgetView(Ajx3SwitchProperty.this));

        Parcel parcel = new Parcel();

        // The leading 2 equals the count of strings that follow: the key "on" and then "true" or
        // "false".
        parcel.writeInt(2);
        parcel.writeString("on");
        parcel.writeString(String.valueOf(isChecked));

        // 发送switch事件
        getEventContext(Ajx3SwitchProperty.this).dispatchEvent("switch", valueId, parcel, null);
    };

    public Ajx3SwitchProperty(Ajx3Switch view, IAjxContext context) {
        super(view, context);
    }

    public final void applyChecked(Object value) {
        ((Ajx3Switch) mView).setOnCheckedChangeListener(null);

        boolean currentState = ((Ajx3Switch) mView).isChecked();
        boolean targetState = currentState;

        // A Boolean is used as is, and a String becomes true only for "true" in any case. Null or
        // any other type leaves the current state, so applyChecked(null) changes nothing.
        if (value instanceof Boolean) {
            targetState = (boolean) value;
        } else if (value instanceof String) {
            targetState = Boolean.valueOf((String) value);
        }

        if (((Ajx3Switch) mView).isChecked() != targetState) {
            ((Ajx3Switch) mView).setChecked(targetState);
        }

        // 重新绑定事件
        if (listening) {
            ((Ajx3Switch) mView).setOnCheckedChangeListener(checkedListener);
        }
    }

    @Override
    public void updateAttribute(String name, Object value) {
        switch (name) {
            case "switch":
                if (value != null) {
                    ((Ajx3Switch) mView).setOnCheckedChangeListener(checkedListener);
                    listening = true;
                } else {
                    ((Ajx3Switch) mView).setOnCheckedChangeListener(null);
                    listening = false;
                }
                break;

            case "on":
                applyChecked(value);
                break;

            default:
                super.updateAttribute(name, value);
                break;
        }
    }

    public static View getWidgetView(Ajx3SwitchProperty property) {
        return property.mView;
    }

    public static IAjxContext getBindingContext(Ajx3SwitchProperty property) {
        return property.mAjxContext;
    }

    public static IAjxContext getEventContext(Ajx3SwitchProperty property) {
        return property.mAjxContext;
    }
}
