package com.autonavi.minimap.ajx3.widget.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import ajxcontext.IAjxContext;
import ninepatch.DrawableFactory;
import ninepatch.PictureParams;

/**
 * Stand-in for the AJX3 engine's image view (written from this repo's callers): a plain ImageView
 * that a DOM node drives through its property. Its "src" is a file of the page's bundle (or a
 * gradient), drawn through the app's DrawableFactory.
 */
public class Image extends ImageView implements AjxWidgetView {
    private final WidgetProperty property;

    public Image(final IAjxContext context) {
        super(context.getNativeContext());
        setScaleType(ScaleType.FIT_XY);
        property = new WidgetProperty(this, context) {
            @Override
            public void updateAttribute(String key, Object value) {
                if ("src".equals(key)) {
                    String src = value == null ? null : String.valueOf(value);
                    byte[] data = AjxFileInfo.getFileDataByPath(src);
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    setImageDrawable(src == null ? null
                            : DrawableFactory.createDrawable(getContext(), bitmap, PictureParams.create(context, src)));
                }
            }
        };
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }
}
