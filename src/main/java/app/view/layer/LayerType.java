/*
 * Chooses between software and hardware layer drawing for a view.
 */
package app.view.layer;

/**
 * Rendering layer strategy.
 */
public enum LayerType {
    AUTOMATIC, HARDWARE, SOFTWARE;

    public static LayerType[] all() {
        return new LayerType[]{AUTOMATIC, HARDWARE, SOFTWARE};
    }

    /**
     * HARDWARE never, SOFTWARE always; AUTOMATIC picks software for animation below SDK 28, depth
     * over 4, or SDK 25 and lower. SDK 27, no animation, depth 2 gives false.
     */
    public boolean useSoftwareLayer(int sdkInt, boolean hasAnimation, int depth) {
        switch (this) {
            case HARDWARE:
                return false;
            case SOFTWARE:
                return true;
            default:
                if (hasAnimation) {
                    if (sdkInt < 28) return true;
                }
                if (depth > 4) {
                    return true;
                }
                return sdkInt <= 25;
        }
    }
}
