/*
 * Receives widget attributes one key at a time through updateAttribute and applies them to the
 * wrapped LottieAnimationView. Keys it does not know go to WidgetProperty. "src" starts a load
 * that may finish later, so autoplay and paused are kept in fields. The composition-loaded
 * listener and the autoplay case both play only when autoplay is on and paused is off, whichever
 * of the two happens last.
 */
package property;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

import ajxcontext.IAjxContext;

/**
 * The "lottie" widget's attributes, applied to its LottieAnimationView: src (the animation: an
 * http(s) url, an AJX bundle path://, an asset:// or a file path), loop, autoplay, speed,
 * progress (0 to 1) and paused. An animation paused through paused stays paused when its page
 * comes back.
 */
public class AjxPropertyHolder extends WidgetProperty {
    /**
     * These two hold the latest attribute values, because they may arrive before the composition
     * has loaded.
     */
    private boolean autoplay;
    private boolean paused;

    public AjxPropertyHolder(LottieAnimationView view, IAjxContext context) {
        super(view, context);
        // A url load finishes asynchronously, so this listener is what starts autoplay once the
        // animation data is ready.
        view.addLottieOnCompositionLoadedListener(composition -> {
            if (autoplay && !paused) {
                view.playAnimation();
            }
        });
    }

    private LottieAnimationView lottie() {
        return (LottieAnimationView) mView;
    }

    public boolean isAnimationPaused() {
        return paused;
    }

    /** The page is gone: the animation stops and lets go of its composition. */
    public void release() {
        lottie().cancelAnimation();
        lottie().clearAnimation();
    }

    @Override
    public void updateAttribute(String key, Object value) {
        // A null value becomes "", which every case below treats as false, as the fallback number,
        // or as no source.
        String text = value == null ? "" : value.toString();
        switch (key) {
            case "src":
                load(text);
                break;
            case "loop":
                // Only a case-insensitive "true" loops forever; any other value plays the
                // animation once.
                lottie().setRepeatCount(Boolean.parseBoolean(text) ? LottieDrawable.INFINITE : 0);
                break;
            case "autoplay":
                autoplay = Boolean.parseBoolean(text);
                // Playing here only happens when a composition is already loaded; otherwise the
                // listener plays it later.
                if (autoplay && !paused && lottie().getComposition() != null) {
                    lottie().playAnimation();
                }
                break;
            case "speed":
                // Unparsable text falls back to normal speed, 1; progress falls back to 0, the
                // start.
                lottie().setSpeed(parse(text, 1f));
                break;
            case "progress":
                lottie().setProgress(parse(text, 0f));
                break;
            case "paused":
                paused = Boolean.parseBoolean(text);
                if (paused) {
                    lottie().pauseAnimation();
                } else {
                    // Setting paused to false resumes from the current frame instead of
                    // restarting.
                    lottie().resumeAnimation();
                }
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    private static float parse(String text, float fallback) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void load(String src) {
        // An empty source leaves the current animation in place.
        if (src.isEmpty()) {
            return;
        }
        if (src.startsWith("http://") || src.startsWith("https://")) {
            lottie().setAnimationFromUrl(src);
        } else if (src.startsWith("path://")) {
            byte[] data = AjxFileInfo.getFileDataByPath(src);
            if (data != null) {
                // The bundle file's bytes are read as UTF-8 JSON. src serves as the cache key, and
                // a null result loads nothing.
                lottie().setAnimationFromJson(new String(data, StandardCharsets.UTF_8), src);
            }
        } else if (src.startsWith("asset://")) {
            lottie().setAnimation(src.substring("asset://".length()));
        } else {
            try {
                lottie().setAnimation(new FileInputStream(new File(src.startsWith("file://") ? src.substring(7) : src)), src);
            } catch (FileNotFoundException e) {
                // no such file: nothing is shown
            }
        }
    }
}
