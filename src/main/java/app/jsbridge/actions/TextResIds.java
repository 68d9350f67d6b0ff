package app.jsbridge.actions;

public abstract class TextResIds {
    public static int textResA = 2131427359;
    public static int textResB = 2131427380;
    public static int textResC = 2131427404;
}
