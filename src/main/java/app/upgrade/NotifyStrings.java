/*
 * Android string resource ids for the upgrade notification titles and texts in the ready, failed
 * and progress states.
 */
package app.upgrade;

public abstract class NotifyStrings {
    public static int textReady = 2131558631;
    public static int titleReady = 2131558632;
    public static int textFailed = 2131558633;
    public static int titleFailed = 2131558634;
    public static int textProgress = 2131558635;
    public static int titleProgress = 2131558636;
}
