/*
 * Implements the image loader on Glide, building every request from mAppContext's context and a
 * url wrapped by PathModel.wrapPath with the caller's appId, or 0 where none is taken. The loadSrc
 * methods hand the result straight to an ImageView, while loadBitmap and loadDrawable post success
 * or failure to TaskExecutor's instance, where the static notify helpers skip a null callback.
 * getImageSize and syncLoadBitmap block for the result and turn any Throwable into an empty array
 * or null. Only syncLoadBitmap reports its failure, as a trace_log action.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.fetch.PathModel;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import executor.TaskExecutor;

import service.ServiceLocator;

import image.loader.ImageLoadCallback;
import image.loader.ImageLoader;

import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ImageLoaderImpl extends BundleLifecycleAdapter implements ImageLoader {


    /**
     * Puts the url and the error's full stack trace into a serializable map under "data", tags it
     * with category, action and level strings, and dispatches it as a "trace_log" component action
     * with this loader as the source.
     */
    private void onSyncLoadFailed(String url, Throwable error) {
        Bundle traceLogData = new Bundle();
        traceLogData.putString("evct", "imageLoader");
        traceLogData.putString("evac", "syncLoadFailed");
        traceLogData.putString("level", "f");
        HashMap<String, String> paramMap = new HashMap<>(4);
        paramMap.put("url", url);
        paramMap.put("error", Log.getStackTraceString(error));
        traceLogData.putSerializable("data", paramMap);
        ServiceLocator.getService(BundleDispatcher.class).dispatchComponentAction(this,
                "trace_log", traceLogData);
    }

    @Override
    public float[] getImageSize(String url, int appId) {
        // A null or empty url returns a zero-length array without starting a request, the same
        // result as a failed load.
        if (TextUtils.isEmpty(url)) {
            return new float[0];
        }
        // With raw types each option call returns the erased options type, so results are cast
        // back to RequestBuilder to reach submit. submit with no size decodes at the original
        // size, and dontTransform keeps that size unchanged.
        Future<Bitmap> future = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(mAppContext.getContext())
                .asBitmap()
                .load(PathModel.wrapPath(appId, url))
                .dontAnimate())
                .dontTransform())
                .priority(Priority.HIGH))
                .submit();
        try {
            // Waits at most 500 ms. A timeout, interruption or load error throws into the catch,
            // and finally then clears the request, so a slow image gets no size.
            Bitmap bitmap = future.get(500, TimeUnit.MILLISECONDS);
            if (bitmap == null) {
                return new float[0];
            }
            // Example: a 640 by 480 image yields {640f, 480f}.
            return new float[]{bitmap.getWidth(), bitmap.getHeight()};
        } catch (Throwable error) {
            return new float[0];
        } finally {
            // Runs on every path to cancel a pending request and release the bitmap to Glide,
            // which is why the size is read inside try.
            com.bumptech.glide.Glide.with(mAppContext.getContext())
                    .clear((com.bumptech.glide.request.FutureTarget<?>) future);
        }
    }

    @Override
    public void loadBitmap(String url, ImageLoadCallback callback) {
        // Uses appId 0. The target has no size, so Glide loads the original size.
        com.bumptech.glide.Glide.with(mAppContext.getContext())
                .asBitmap()
                .load(PathModel.wrapPath(0, url))
                .into(new com.bumptech.glide.request.target.CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        deliverBitmap((Bitmap) resource, transition);
                    }

                    // Success is posted to TaskExecutor rather than delivered on Glide's callback
                    // thread.
                    public void deliverBitmap(Bitmap bitmap, Transition transition) {
                        TaskExecutor.getInstance().post(() -> notifySuccess(callback, bitmap));
                    }

                    // A cleared request gives the callback neither success nor failure.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Do Nothing
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Runs the base handling first, then posts onFailure; the error drawable
                        // is not passed on.
                        super.onLoadFailed(errorDrawable);
                        TaskExecutor.getInstance().post(() -> notifyFailure(callback));
                    }
                });
    }

    /**
     * Each helper ignores a null callback. Java picks the Bitmap or Drawable notifySuccess
     * overload by the static type of the delivered value.
     */
    private static void notifyFailure(ImageLoadCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private static void notifySuccess(ImageLoadCallback callback, Drawable drawable) {
        if (callback != null) {
            callback.onSuccess(drawable);
        }
    }

    private static void notifySuccess(ImageLoadCallback callback, Bitmap bitmap) {
        if (callback != null) {
            callback.onSuccess(bitmap);
        }
    }

    @Override
    public void loadDrawable(String url, int appId, ImageLoadCallback callback) {
        // Loads a Drawable, Glide's default type, at original size, reporting through TaskExecutor
        // as loadBitmap does.
        com.bumptech.glide.Glide.with(mAppContext.getContext())
                .load(PathModel.wrapPath(appId, url))
                .into(new com.bumptech.glide.request.target.CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        deliverDrawable((Drawable) resource, transition);
                    }

                    public void deliverDrawable(Drawable drawable, Transition transition) {
                        TaskExecutor.getInstance().post(() -> notifySuccess(callback, drawable));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Do Nothing
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        TaskExecutor.getInstance().post(() -> notifyFailure(callback));
                    }
                });
    }

    @Override
    public void loadSrc(String url, ImageView view) {
        // Glide sizes the load to the view and sets the drawable itself; no callback reports the
        // result.
        com.bumptech.glide.Glide.with(mAppContext.getContext()).load(PathModel.wrapPath(0, url)).into(view);
    }

    @Override
    public Bitmap syncLoadBitmap(String url, int appId) {
        // Blocks the calling thread with no timeout until the bitmap is decoded.
        try {
            return (Bitmap) com.bumptech.glide.Glide.with(mAppContext.getContext())
                    .asBitmap()
                    .load(PathModel.wrapPath(appId, url))
                    .submit()
                    .get();
        } catch (Throwable error) {
            // Any Throwable is logged with the url and swallowed, so callers must check for null.
            onSyncLoadFailed(url, error);
            return null;
        }
    }

    @Override
    public void loadBitmap(String url, int appId, ImageLoadCallback callback) {
        // Same flow as the two-argument loadBitmap, with the caller's appId.
        com.bumptech.glide.Glide.with(mAppContext.getContext())
                .asBitmap()
                .load(PathModel.wrapPath(appId, url))
                .into(new com.bumptech.glide.request.target.CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        deliverBitmap((Bitmap) resource, transition);
                    }

                    public void deliverBitmap(Bitmap bitmap, Transition transition) {
                        TaskExecutor.getInstance().post(() -> notifySuccess(callback, bitmap));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Do Nothing
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        TaskExecutor.getInstance().post(() -> notifyFailure(callback));
                    }
                });
    }

    /**
     * Caps the decode at maxWidth by maxHeight and uses the view as the target, but the drawable
     * goes only to the callback, never into the view.
     */
    @Override
    public void loadDrawable(View view, String url, int appId, int maxWidth, int maxHeight,
                             ImageLoadCallback callback) {
        ((RequestBuilder) com.bumptech.glide.Glide.with(mAppContext.getContext())
                .load(PathModel.wrapPath(appId, url))
                .override(maxWidth, maxHeight))
                .into(new com.bumptech.glide.request.target.CustomViewTarget(view) {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        deliverDrawable((Drawable) resource, transition);
                    }

                    public void deliverDrawable(Drawable drawable, Transition transition) {
                        TaskExecutor.getInstance().post(() -> notifySuccess(callback, drawable));
                    }

                    @Override
                    public void onResourceCleared(Drawable placeholder) {
                        // DO Nothing
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        TaskExecutor.getInstance().post(() -> notifyFailure(callback));
                    }
                });
    }

    /**
     * Like the one-view loadSrc, but the decode is capped at maxWidth by maxHeight.
     */
    @Override
    public void loadSrc(String url, ImageView view, int maxWidth, int maxHeight) {
        ((RequestBuilder) com.bumptech.glide.Glide.with(mAppContext.getContext())
                .load(PathModel.wrapPath(0, url))
                .override(maxWidth, maxHeight))
                .into(view);
    }

    /**
     * Also shows placeHolder in the view while the load runs.
     */
    @Override
    public void loadSrc(String url, ImageView view, int maxWidth, int maxHeight,
                        Drawable placeHolder) {
        ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(mAppContext.getContext())
                .load(PathModel.wrapPath(0, url))
                .placeholder(placeHolder))
                .override(maxWidth, maxHeight))
                .into(view);
    }
}
