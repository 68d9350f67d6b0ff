/*
 * Measures an image's display width and height for the engine, and keeps non-zero results in a
 * 200-entry LRU cache keyed by all the measure arguments. On a cache miss, the provider's pixel
 * size is rescaled by the scale that the path's suffix implies, and then each axis's mode chooses
 * between that size and the given value.
 */
package app.image;

import android.content.Context;
import android.util.LruCache;
import android.util.SizeF;

import com.autonavi.jni.ajx3.platform.ackor.IDeviceService;

import app.ajx.util.ImageSuffixUtils;

import app.ajx2.AjxEngine;

import ninepatch.PictureParams;

public class ImageMeasurer implements IDeviceService.IImgMeasurement {
    public final Context context;

    public ImageMeasurer(Context context) {
        this.context = context;
    }

    public final int getPixelScale(String path, int width) {
        String suffix = ImageSuffixUtils.findSuffix(context, path, width);
        return ImageSuffixUtils.suffixToScale(suffix);
    }

    public final LruCache sizeCache = new LruCache(200);

    /**
     * @param path 文件名
     * @param wls  宽度LayoutParams
     * @param w    宽度值
     * @param hls  高度LayoutParams
     * @param h    高度值
     * @param pid  容器id
     * @return [0]表示宽，[1]表示高
     */
    @Override
    public float[] measure(String path, float w, int wls, float h, int hls, int pid) {

        if (path == null || path.isEmpty()) {
            return new float[]{0, 0};
        }

        float arr[] = new float[2];

        MeasureKey key = new MeasureKey(path, w, wls, h, hls, pid);
        SizeF cacheSizeF = (SizeF) sizeCache.get(key);
        // 如果之前计算的有值且不为0则使用之前计算的结果
        if (null != cacheSizeF && 0 != cacheSizeF.getWidth() && 0 != cacheSizeF.getHeight()) {
            arr[0] = cacheSizeF.getWidth();
            arr[1] = cacheSizeF.getHeight();
            return arr;
        }

        PictureParams pictureParams = new PictureParams();
        pictureParams.path = path;
        pictureParams.pid = pid;

        float[] pictureSize = AjxEngine.getInstance().getImageProvider().getImageSize(path, pid);
        float width = 0;
        float height = 0;

        final int needScale = getPixelScale(path, pid);
        if (pictureSize != null && pictureSize.length == 2) {
            // The pixel size is divided by the suffix scale and then doubled, so a 300-pixel-wide
            // image at scale 3 measures 200.
            width = pictureSize[0] / needScale * 2;
            height = pictureSize[1] / needScale * 2;
        }

        // 模式1：使用给定值；模式2：图片尺寸超过给定值时使用给定值；否则使用图片尺寸
        if (1 != wls && (2 != wls || !(width > w))) {
            w = width;
        }

        if (1 != hls && (2 != hls || !(height > h))) {
            h = height;
        }

        // Zero results are not cached, so an image whose size is not yet known is measured again
        // on the next call.
        if(w != 0 && h != 0){
            sizeCache.put(key, new SizeF(w, h));
        }

        arr[0] = w;
        arr[1] = h;
        return arr;
    }


}
