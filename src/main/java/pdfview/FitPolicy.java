package pdfview;

/**
 * Chooses which fit method PageSizeCalculator uses for the scaled and thumb sizes.
 */
public enum FitPolicy {
    /**
     * 宽度适配
     */
    WIDTH,

    /**
     * 高度适配
     */
    HEIGHT,

    /**
     * 两者适配
     */
    BOTH
}
