/*
 * Holds the string id that PrivacyAgreementView reads as its title text.
 */
package app.splash2;

public abstract class StringRes {

    public static int titleString = 2131558630;
}
