package com.autonavi.minimap.ajx3.widget.view;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ajxcontext.IAjxContext;
import app.image3.AjxImageGetter;
import app.image3.DirtySpannableBuilder;
import app.image3.FontSpan;
import image.loader.ImageLoader;
import service.ServiceLocator;

/**
 * Stand-in for the AJX3 engine's rich text (html) view (written from this repo's callers): a plain
 * TextView that shows its "value" attribute as HTML through the app's rich-text parts: an
 * &lt;img&gt; takes the size its width and height attributes give (AjxImageGetter, drawn by
 * AjxImageSpan, its picture loaded by the host's image loader when there is one), a &lt;font face&gt;
 * its family (FontSpan).
 */
public class Html extends TextView implements AjxWidgetView {
    private static final Pattern IMG = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*[\"']([^\"']*)[\"']");
    private final WidgetProperty property;

    public Html(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context) {
            @Override
            public void updateAttribute(String key, Object value) {
                if ("value".equals(key)) {
                    setText(value == null ? "" : richText(String.valueOf(value)));
                }
            }
        };
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }

    private CharSequence richText(String html) {
        Map<String, HashMap<String, String>> images = new HashMap<>();
        Matcher img = IMG.matcher(html);
        while (img.find()) {
            HashMap<String, String> attributes = new HashMap<>();
            Matcher attr = ATTR.matcher(img.group());
            while (attr.find()) {
                attributes.put(attr.group(1).toLowerCase(), attr.group(2));
            }
            images.put(attributes.get("src"), attributes);
        }
        AjxImageGetter getter = new AjxImageGetter(this);
        Spanned spanned = android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY,
                source -> getter.getDrawable(source, images.getOrDefault(source, new HashMap<>())), null);
        DirtySpannableBuilder text = new DirtySpannableBuilder();
        text.append(spanned);
        for (TypefaceSpan span : text.getSpans(0, text.length(), TypefaceSpan.class)) {
            replace(text, span, new FontSpan(span.getFamily()));
        }
        boolean canLoad = ServiceLocator.get(ImageLoader.class) != null;
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            Drawable drawable = span.getDrawable();
            replace(text, span, new AjxImageGetter.AjxImageSpan(drawable, span.getSource(), span.getSource(),
                    DynamicDrawableSpan.ALIGN_BOTTOM));
            if (canLoad && drawable instanceof AjxImageGetter.PlaceholderDrawable) {
                ((AjxImageGetter.PlaceholderDrawable) drawable).loadImage();
            }
        }
        text.setChanged(true);
        return text;
    }

    private static void replace(DirtySpannableBuilder text, Object old, Object span) {
        int start = text.getSpanStart(old);
        int end = text.getSpanEnd(old);
        int flags = text.getSpanFlags(old);
        text.removeSpan(old);
        text.setSpan(span, start, end, flags);
    }
}
