/*
 * Builds StaticLayout text layouts and retries the construction once when it fails with an
 * IllegalArgumentException whose message contains "utext_close". Any other
 * IllegalArgumentException is rethrown unchanged.
 */
package app.ajx2;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class StaticLayoutFactory {
    
    /**
     * 创建 StaticLayout 实例，异常信息包含 utext_close 时重新创建一次
     */
    public static StaticLayout createStaticLayout(
        CharSequence source,
        int bufstart,
        int bufend,
        TextPaint paint,
        int outerwidth,
        Layout.Alignment align,
        TextDirectionHeuristic textDir,
        float spacingMult,
        float spacingAdd,
        boolean includePad,
        TextUtils.TruncateAt ellipsize,
        int ellipsizedWidth,
        int maxLines
    ) {
        try {
            return new StaticLayout(
                source, bufstart, bufend, paint, outerwidth,
                align, textDir, spacingMult, spacingAdd, includePad,
                ellipsize, ellipsizedWidth, maxLines
            );
        } catch (IllegalArgumentException e) {
            // Only this specific failure is retried; every other message is propagated to the
            // caller.
            if (!e.getMessage().contains("utext_close")) {
                throw e;
            }
            // The single retry uses identical arguments; if it fails too, that exception reaches
            // the caller.
            return new StaticLayout(
                source, bufstart, bufend, paint, outerwidth,
                align, textDir, spacingMult, spacingAdd, includePad,
                ellipsize, ellipsizedWidth, maxLines
            );
        }
    }
}
