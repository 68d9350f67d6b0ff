/*
 * Holds the int view ids that BasePrivacyView and SplashMain pass to findViewById to reach the
 * agreement buttons, links, panels and button rows, the content and title text, and the splash
 * background.
 */
package app.splash2;

public abstract class IdRes {

    public static int userAgreementLink = 2131230856;
    public static int mainPanel = 2131230857;
    public static int detailPanel = 2131230858;
    public static int privacyLink = 2131230859;
    public static int splashBackground = 2131230964;
    public static int agreeButton = 2131231241;
    public static int contentText = 2131231242;
    public static int titleText = 2131231247;
    public static int cancelButton = 2131231249;
    public static int detailButton = 2131231252;
    public static int rejectButton = 2131231253;
    public static int mainButtonRow = 2131231264;
    public static int detailButtonRow = 2131231265;
}
