/*
 * Zoomable image widget. Attributes reach the WidgetProperty returned by getProperty, and its
 * updateAttribute acts only on "src": a blank value clears the picture, and any other value goes
 * to the image loader found through ServiceLocator, which draws into this view.
 */
package com.normerio.raffaele.widgets.scaleimg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;

import ajxcontext.IAjxContext;
import image.loader.ImageLoader;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import service.ServiceLocator;

/**
 * The "scaleimg" widget: the picture of the node's "src" attribute (loaded by the app's image
 * loader), fitted to the view, which the user zooms and pans with fingers.
 */
@SuppressLint("ViewConstructor")
@AjxWidgetRegister(name = "scaleimg")
public class AjxScaleImg extends ImageViewTouch implements AjxWidgetView {
    private final WidgetProperty mProperty;

    public AjxScaleImg(IAjxContext context) {
        super(context.getNativeContext(), null);
        // Fit-to-screen display: the picture is first scaled to fit inside the view, then the user
        // zooms from there.
        setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mProperty = new WidgetProperty(this, context) {
            @Override
            public void updateAttribute(String key, Object value) {
                if (!"src".equals(key)) {
                    return;
                }
                // Both a null and an empty value clear the picture. Anything else goes through
                // toString, so a non-string value is loaded by its text form.
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    setImageDrawable(null);
                } else {
                    ServiceLocator.get(ImageLoader.class).loadSrc(value.toString(), AjxScaleImg.this);
                }
            }
        };
    }

    @Override
    public WidgetProperty getProperty() {
        return mProperty;
    }
}
