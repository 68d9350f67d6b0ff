package app.jsbridge3;

/**
 * The fields are static but not final, so any code may reassign them.
 */
public abstract class DrawableResIds {

    /**
     * the value of the drawable res id(defined in xml file).
     */
    public static int resIdFirst = 2131230840;
    public static int resIdSecond = 2131230948;
    public static int resIdThird = 2131231022;
    public static int resIdFourth = 2131231102;
    public static int resIdFifth = 2131231153;
}
