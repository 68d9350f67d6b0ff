/*
 * Holds the color id that BasePrivacyView uses as the outlined buttons' fill.
 */
package app.splash2;

public abstract class ColorRes {

    public static int agreementBackgroundColor = 2131034447;
}
