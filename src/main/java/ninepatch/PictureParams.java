package ninepatch;

import com.autonavi.jni.ajx3.core.JsContextRef;

import ajxcontext.IAjxContext;
import app.ajx.util.ImageSuffixUtils;

/**
 * How a picture is drawn: its shape (a plain rectangle, or rounded corners and borders in pixels),
 * the density it was made for, a shader key in place of the bitmap, blur, nine-patch insets (top,
 * right, bottom, left, in image pixels), a background colour and its scale type (0 stretch, 1 fit
 * inside, 2 cover, 3 at its density, centred). path and pid name the file and the page it is for.
 */
public class PictureParams {
    public boolean rectShape = true;
    public float imageDensity = 2;
    public String imageKey;
    public float blurRadius;
    public float[] cornerRadii;
    public float[] borderWidths;
    public int[] ninePatchInsets;
    public int backgroundColor;
    public int scaleType;
    public String path;
    public int pid;

    /**
     * The params of a picture a page shows: its density follows the @1x/@2x/@3x variant the bundle
     * has of it; a gradient stands as the shader key in place of a file.
     */
    public static PictureParams create(IAjxContext context, String src) {
        PictureParams params = new PictureParams();
        params.path = src;
        if (src != null && src.contains("-gradient(")) {
            params.imageKey = src;
        }
        JsContextRef ref = context == null ? null : context.getJsContextRef();
        params.pid = ref == null ? 0 : (int) ref.shadow();
        if (context != null && src != null && params.imageKey == null) {
            params.imageDensity = ImageSuffixUtils.suffixToScale(ImageSuffixUtils.findSuffix(context.getNativeContext(), src, 0));
        }
        return params;
    }
}
