/*
 * Holds the layout ids inflated for the splash screen and the privacy panel.
 */
package app.splash2;

public abstract class LayoutRes {

    public static int privacyAgreementLayout = 2131427370;
    public static int splashLayout = 2131427423;
}
