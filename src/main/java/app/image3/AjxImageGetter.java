/*
 * Supplies placeholder drawables for inline images in text. Their size comes from the "width" and
 * "height" attributes or, when both are missing, from the engine's extra provider. A placeholder
 * draws nothing until loadImage asks the provider for the image. ImageLoadCallback then sizes the
 * loaded drawable to the placeholder, stores it there and invalidates the getter's view so the
 * text redraws. AjxImageSpan puts such a drawable into text and records where it was last drawn,
 * and each getDrawable call sets the loading flag that isLoading reports.
 */
package app.image3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import app.ajx.util.NumberUtils;
import app.ajx2.AjxEngine;
import app.ajx2.AjxSettings;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;

import java.util.HashMap;

import ajxcontext.IAjxContext;

import ninepatch.PictureParams;

import loader.LoadCallback;

public class AjxImageGetter  {

  public View view;
  public boolean loading = false;

  public AjxImageGetter(View view) {
    this.view = view;
  }

  public Drawable getDrawable(String source, HashMap map) {

    String widthStr = (String) map.get("width");
    String heightStr = (String) map.get("height");
    // -1 marks an attribute that was absent or empty.
    int width = -1;
    int height = -1;
    if (!TextUtils.isEmpty(widthStr)) {
      width = NumberUtils.parseSize(null, widthStr);
    }

    if (!TextUtils.isEmpty(heightStr)) {
      height = NumberUtils.parseSize(null, heightStr);
    }

    // Without explicit dimensions, ask the provider for the image's own size.
    if (width < 0 && height < 0 && view != null) {
      IAjxContext ajxContext = null;
      // Only a widget view carries an Ajx context; for other views the provider gets a null
      // context.
      if (view instanceof AjxWidgetView) {
        WidgetProperty property = ((AjxWidgetView) view).getProperty();
        if (property != null) {
          ajxContext = property.getAjxContext();
        }
      }
      float[] imageSize = AjxEngine.getInstance()
          .getExtraProvider()
          .getImageSize(source, PictureParams.create(ajxContext, source));
      // The provider returns the size as {width, height}; fractional values are truncated.
      width = (int) imageSize[0];
      height = (int) imageSize[1];
    }

    if (AjxSettings.initialized) {
      new StringBuilder().append("--AjxImageGetter.getDrawable w:").append(width).append(" h:").append(height)
          .append(" source:").append(source);
    }
    Drawable drawable = null;

    // A single missing dimension is never looked up and becomes 0 here; for example, width "20"
    // with no height gives bounds of 20 by 0.
    if (width < 0) {
      width = 0;
    }
    if (height < 0) {
      height = 0;
    }
    // Without a view there is nothing to invalidate after loading, so a plain empty drawable is
    // returned instead of a placeholder.
    if (view == null) {
      drawable = new BitmapDrawable();
    } else {
      drawable = new PlaceholderDrawable(view, source, width, height);
    }

    // These bounds fix the space the image takes in the line before any image has loaded.
    drawable.setBounds(0, 0, width, height);
    setLoading(true);
    return drawable;
  }

  /**
   * Lets the inner callback reach the outer getter's view.
   */
  public static View getView(AjxImageGetter imageGetter) {
    return imageGetter.view;
  }

  public boolean isLoading() {
    return loading;
  }

  public final void setLoading(boolean loading) {
    this.loading = loading;
  }

  /**
   * Reserves an inline image's size and draws the loaded drawable once one is set; it reports the
   * requested size as its intrinsic size, so layout stays the same before and after loading.
   */
  public class PlaceholderDrawable extends BitmapDrawable {

    public View view;
    public Drawable drawable;
    public String source;
    public int width;
    public int height;
    public ImageLoadCallback callback;

    public PlaceholderDrawable(View view, String source, int width, int height) {
      this.view = view;
      // A null source becomes empty so later provider calls always get a string.
      this.source = source == null ? "" : source;
      this.width = width;
      this.height = height;
    }

    public void setDrawable(Drawable drawable) {
      this.drawable = drawable;
    }

    /**
     * Does nothing for views that are not widget views; the callback is created once and then
     * reused by later calls.
     */
    public void loadImage() {
      if (view instanceof AjxWidgetView) {
        IAjxContext ajxContext = ((AjxWidgetView) view).getProperty().getAjxContext();
        if (callback == null) {
          callback = new ImageLoadCallback(this);
        }
        AjxEngine.getInstance()
            .getExtraProvider()
            .loadImage(source, PictureParams.create(ajxContext, source), callback);
      }
    }

    @Override
    public void draw(Canvas canvas) {
      if (drawable != null) {
        drawable.draw(canvas);
      }
    }

    @Override
    public int getIntrinsicWidth() {
      return width;
    }

    @Override
    public int getIntrinsicHeight() {
      return height;
    }

    public View getView() {
      return view;
    }
  }

  public class ImageLoadCallback implements LoadCallback {

    public final PlaceholderDrawable placeholder;

    public ImageLoadCallback(PlaceholderDrawable placeholder) {
      this.placeholder = placeholder;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object object) {
      // The provider's result is cast to Drawable.
      applyDrawable((Drawable) object);
    }

    public void applyDrawable(Drawable drawable) {
      // Fits the loaded image to the reserved slot; for example, a 100 by 50 bitmap is drawn into
      // a 20 by 10 placeholder.
      drawable.setBounds(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
      placeholder.setDrawable(drawable);

      View view = AjxImageGetter.getView(AjxImageGetter.this);
      view.invalidate();
    }
  }

  public static class AjxImageSpan extends ImageSpan {
    public String source;
    public String text;
    public int top;
    public int left;
    public int imageWidth;
    public int imageHeight;

    public AjxImageSpan(Drawable d, String source, String src, int verticalAlignment) {
      super(d, src, verticalAlignment);
      this.source = source;
      this.text = src;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
        int bottom, Paint paint) {
      super.draw(canvas, text, start, end, x, top, y, bottom, paint);
      this.left = (int) x;
      // Derived from the line bottom: a bottom of 100 with an intrinsic height of 30 gives a top
      // of 70.
      this.top = bottom - getDrawable().getIntrinsicHeight();
      this.imageWidth = getDrawable().getIntrinsicWidth();
      this.imageHeight = getDrawable().getIntrinsicHeight();
    }
  }
}
