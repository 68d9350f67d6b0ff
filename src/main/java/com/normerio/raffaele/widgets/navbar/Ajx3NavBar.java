package com.normerio.raffaele.widgets.navbar;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.common.ui.titlebar.TitleBar;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;

import ajxcontext.IAjxContext;

/**
 * The "navbar" widget: the app's title bar in a page. The node's "title" attribute is its title;
 * its back button goes back as the phone's back key does.
 */
@SuppressLint("ViewConstructor")
@AjxWidgetRegister(name = "navbar")
public class Ajx3NavBar extends TitleBar implements AjxWidgetView {
    private final WidgetProperty mProperty;

    public Ajx3NavBar(IAjxContext context) {
        super(context.getNativeContext(), null);
        setItemVisibility(ITEM_EX_BACK, GONE);
        setOnBackClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        mProperty = new WidgetProperty(this, context) {
            @Override
            public void updateAttribute(String key, Object value) {
                if ("title".equals(key)) {
                    setTitle(value == null ? "" : String.valueOf(value));
                }
            }
        };
    }

    @Override
    public WidgetProperty getProperty() {
        return mProperty;
    }
}
