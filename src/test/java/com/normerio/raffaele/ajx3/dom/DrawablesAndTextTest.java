/*
 * Checks the drawables and text pieces the page views are built from. DrawableFactory picks a
 * drawable kind from a bitmap and PictureParams. Gradient image sources become shapes with
 * shaders, and HTML becomes font and image spans whose placeholder takes the loaded picture. Other
 * tests resolve path prefixes, relative paths and density suffixes, and the screen mode is kept
 * per device fingerprint in shared preferences. Page-based tests show content through DomTestBase;
 * the rest call the helpers directly with the page view's context.
 */
package com.normerio.raffaele.ajx3.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spanned;
import android.text.TextPaint;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.Html;
import com.autonavi.minimap.ajx3.widget.view.Image;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import app.ajx.util.AuiPathUtils;
import app.ajx.util.DisplayMode;
import app.ajx.util.ImageSuffixUtils;
import app.ajx.util.ScreenModeStore;
import app.image3.AjxImageGetter;
import app.image3.FontSpan;
import ninepatch.DrawableFactory;
import ninepatch.NinePatchShape;
import ninepatch.NinePatchShapeDrawable;
import ninepatch.PictureParams;
import ninepatch.PlainNinePatchShape;

public class DrawablesAndTextTest extends DomTestBase {

    private Context context() {
        return pageView.getContext();
    }

    @Test
    public void theDrawableFactoryPicksTheLightestDrawableForThePicture() {
        // A 200 by 100 bitmap; its 2:1 shape drives the fit and size values checked below.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // With no params the bitmap gets a plain BitmapDrawable.
        assertTrue(DrawableFactory.createDrawable(context(), bitmap, null) instanceof BitmapDrawable);

        // A background color and no bitmap give a ColorDrawable of exactly that color.
        PictureParams color = new PictureParams();
        color.backgroundColor = 0xff00ff00;
        assertEquals(0xff00ff00, ((ColorDrawable) DrawableFactory.createDrawable(context(), null, color)).getColor());

        PictureParams insets = new PictureParams();
        // Nine-patch insets turn the bitmap into a NinePatchDrawable.
        insets.ninePatchInsets = new int[]{10, 10, 10, 10};
        assertTrue(DrawableFactory.createDrawable(context(), bitmap, insets) instanceof NinePatchDrawable);

        PictureParams fit = new PictureParams();
        // scaleType 1 fits the 200 by 100 picture into 100 by 100 at half scale, so it is 100 by
        // 50 centred vertically: top 25, bottom 75.
        fit.scaleType = 1;
        ShapeDrawable fitted = (ShapeDrawable) DrawableFactory.createDrawable(context(), bitmap, fit);
        fitted.setBounds(0, 0, 100, 100);
        assertEquals(new RectF(0, 25, 100, 75), ((NinePatchShape) fitted.getShape()).contentRect);

        PictureParams rounded = new PictureParams();
        // Rounded corners with border widths 2 and 4 leave an inner rect 4 in from the left and
        // right and 2 in from the top and bottom of the 100 by 50 bounds.
        rounded.rectShape = false;
        rounded.cornerRadii = new float[]{8, 8, 8, 8};
        rounded.borderWidths = new float[]{2, 4, 2, 4};
        NinePatchShapeDrawable shape = (NinePatchShapeDrawable) DrawableFactory.createDrawable(context(), bitmap, rounded);
        shape.setBounds(0, 0, 100, 50);
        assertEquals(new RectF(4, 2, 96, 48), ((PlainNinePatchShape) shape.getShape()).innerRect);
        // The intrinsic width is half the bitmap's 200 pixels.
        assertEquals(200, shape.getIntrinsicWidth() * 2);
    }

    @Test
    public void aGradientImageIsAShapeWithItsShader() {
        // A linear-gradient src gives the image a ShapeDrawable, and its shape holds a shader once
        // the drawable has bounds.
        showPage(node(6, JsDomNode.IMAGE, 0, 0, 60, 40).attribute("src", "linear-gradient(90deg, #ff0000, #0000ff)"));
        Drawable drawable = ((Image) viewOf(6)).getDrawable();
        drawable.setBounds(0, 0, 60, 40);
        assertNotNull(((NinePatchShape) ((ShapeDrawable) drawable).getShape()).shader);
    }

    @Test
    public void richTextGivesPicturesTheirSizeAndFontsTheirFamily() {
        // The font face becomes a FontSpan, and the img tag an image span sized from its width and
        // height attributes.
        showPage(node(3, JsDomNode.HTML, 0, 0, 300, 60).attribute("value",
                "<font face=\"serif\">Hi</font><img src=\"path://a.png\" width=\"20\" height=\"10\">"));
        Spanned text = (Spanned) ((Html) viewOf(3)).getText();
        FontSpan font = text.getSpans(0, text.length(), FontSpan.class)[0];
        assertEquals("serif", font.getFamily());
        TextPaint paint = new TextPaint();
        // Applying the span's draw state is what sets a typeface on the paint.
        font.updateDrawState(paint);
        assertNotNull(paint.getTypeface());

        AjxImageGetter.AjxImageSpan image = text.getSpans(0, text.length(), AjxImageGetter.AjxImageSpan.class)[0];
        assertEquals("path://a.png", image.source);
        AjxImageGetter.PlaceholderDrawable placeholder = (AjxImageGetter.PlaceholderDrawable) image.getDrawable();
        assertEquals(20, placeholder.getBounds().width());
        assertEquals(10, placeholder.getBounds().height());
        // Drawing at x 30 with top 40 records that position on the span.
        image.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), text, 2, 3, 30, 0, 40, 50, new Paint());
        assertEquals(30, image.left);
        assertEquals(40, image.top);

        ColorDrawable loaded = new ColorDrawable(0xff0000ff);
        // A successful load puts the loaded drawable inside the placeholder and gives it the
        // placeholder's 20 pixel width.
        new AjxImageGetter(viewOf(3)).new ImageLoadCallback(placeholder).onSuccess(loaded);
        assertSame(loaded, placeholder.drawable);
        assertEquals(20, loaded.getBounds().width());
    }

    @Test
    public void pathsResolveToTheAppFoldersAndPicturesToTheirDensityVariant() throws Exception {
        // The "temporary/" prefix maps into the cache dir, "documents/" into the files dir, and an
        // unknown prefix gives null.
        assertEquals(new File(context().getCacheDir(), "a/b.png").getAbsolutePath(),
                AuiPathUtils.resolveAuiPath(context(), "temporary/a/b.png"));
        assertEquals(new File(context().getFilesDir(), "d.json").getAbsolutePath(),
                AuiPathUtils.resolveAuiPath(context(), "documents/d.json"));
        assertNull(AuiPathUtils.resolveAuiPath(context(), "elsewhere/x"));
        // Relative resolution drops "." and steps up one folder for "..", from pages/home/ to
        // pages/img/.
        assertEquals("path://pages/img/x.png", AuiPathUtils.resolveRelativePath("path://pages/home/", "../img/./x.png"));

        File dir = new File(context().getFilesDir(), "img");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "logo@2x.png")).close();
        String logo = new File(dir, "logo.png").getAbsolutePath();
        // At density scale 1, the only variant on disk, @2x, is found. Once @1x exists it is
        // preferred.
        assertEquals(1, ImageSuffixUtils.getDensityScale(context()));
        assertEquals("@2x", ImageSuffixUtils.findSuffix(context(), logo, 0));
        new FileOutputStream(new File(dir, "logo@1x.png")).close();
        assertEquals("@1x", ImageSuffixUtils.findSuffix(context(), logo, 0));
        assertEquals(1f, PictureParams.create(page, logo).imageDensity, 0);
    }

    @Test
    public void theScreenModeIsDetectedOncePerDevice() {
        SharedPreferences prefs = ScreenModeStore.getPreferences(context());
        // The stored fingerprint belongs to another device, and cachedMode is cleared so getMode
        // cannot answer from memory.
        prefs.edit().putString("sharped_screen_fp", "other:device").putInt("sharped_screen_dpt", DisplayMode.CUTOUT.getValue()).commit();
        ScreenModeStore.cachedMode = null;

        // With a foreign fingerprint the mode is detected again, NORMAL here, and both keys are
        // rewritten with this device's fingerprint and the mode.
        assertEquals(DisplayMode.NORMAL, ScreenModeStore.getMode(context()));
        assertEquals(ScreenModeStore.fingerprint, prefs.getString("sharped_screen_fp", null));
        assertEquals(DisplayMode.NORMAL.getValue(), prefs.getInt("sharped_screen_dpt", -1));

        // With the fingerprint now matching, the stored value is returned as is, even CUTOUT,
        // without detecting again.
        prefs.edit().putInt("sharped_screen_dpt", DisplayMode.CUTOUT.getValue()).commit();
        ScreenModeStore.cachedMode = null;
        assertEquals(DisplayMode.CUTOUT, ScreenModeStore.getMode(context()));
    }
}
