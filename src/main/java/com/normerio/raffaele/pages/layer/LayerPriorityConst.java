/*
 * Fixed layer priorities; a larger value places the layer higher in the stack.
 */
package com.normerio.raffaele.pages.layer;

public class LayerPriorityConst {
    public static final int AJX3_PRIORITY = 50000;
    public static final int ALERT_PRIORITY = 100000;
    /** 开屏页,最高 */
    public static final int ALERT_SPLASH = 1000000;
}
