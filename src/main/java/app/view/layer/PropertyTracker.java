/*
 * Keeps a running mean per key of float samples while enabled; samples under "__container" are
 * also passed to each frame listener held in entries.
 */
package app.view.layer;

import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.utils.MeanCalculator;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import androidx.collection.ArraySet;
import androidx.core.util.Pair;

/**
 * Records float samples per key. No-op when disabled.
 */
public class PropertyTracker {
    public boolean enabled = false;
    public final Set entries = new ArraySet();
    public final Map seriesByKey = new HashMap();

    public void recordValue(String key, float value) {
        if (!enabled) return;
        // A key's calculator is made on its first sample.
        MeanCalculator series = (MeanCalculator) seriesByKey.get(key);
        if (series == null) {
            series = new MeanCalculator();
            seriesByKey.put(key, series);
        }
        series.add(value);
        if (key.equals("__container")) {
            Iterator it = entries.iterator();
            // each registered frame listener hears the container's render time
            while (it.hasNext()) {
                ((PerformanceTracker.FrameListener) it.next()).onFrameRendered(value);
            }
        }
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Orders pairs by their Float second value, largest first, so 3.0 sorts before 1.5; equal
     * values compare as 0.
     */
    public final Comparator descendingOrder = new Comparator() {
        public int compareByValue(Pair left, Pair right) {
            float va = (Float) left.second;
            float vb = (Float) right.second;
            if (vb > va) return 1;
            if (va > vb) return -1;
            return 0;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByValue((Pair) lhs, (Pair) rhs);
        }
    };
}
