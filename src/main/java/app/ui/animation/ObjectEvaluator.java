/*
 * Switches non-blendable animated values instead of interpolating: for example, fraction 0.01
 * already returns endValue.
 */
package app.ui.animation;

import android.animation.TypeEvaluator;

/**
 * fraction>0 使用endValue,fraction<=0使用startValue
 */
public class ObjectEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        if (fraction > 0) {
            return endValue;
        } else {
            return startValue;
        }
    }
}
