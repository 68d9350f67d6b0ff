package app.jsbridge3;

/**
 * The fields are static but not final, so any code may reassign them.
 */
public abstract class DimenResIds {

    /**
     * the value of the dimension res id(defined in xml file).
     */
    public static int resIdFirst = 2131165400;
    public static int resIdSecond = 2131165401;
    public static int resIdThird = 2131165402;
}
