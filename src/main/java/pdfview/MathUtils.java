package pdfview;

public abstract class MathUtils {

    /**
     * Rounding value
     */
    public static int ceilToInt(float value) {
        // The offset makes the value positive, so the int cast, which truncates, acts as ceiling
        // for values above -16384; 2.3 gives 3.
        return (int) (value + 16384.999999999996) - 16384;
    }

    public static int roundToInt(float value) {
        // The half offset rounds half up: 2.7 gives 3 and -1.5 gives -1.
        return (int) (value + 16384.5) - 16384;
    }

    /**
     * Return a value between min and max by limiting value
     */
    public static float clamp(float value, float min, float max) {
        if (value <= min) {
            return min;
        } else if (value >= max) {
            return max;
        }
        return value;
    }

    public static float min(float a, float b) {
        return (a > b) ? b : a;
    }

    public static float max(float a, float b) {
        return (a < b) ? b : a;
    }
}
