package app.jsbridge3;

/**
 * The fields are static but not final, so any code may reassign them, and every reader sees the
 * last value written.
 */
public abstract class LayoutResIds {

    /**
     * the value of the layout res id(defined in xml file).
     */
    public static int resIdFirst = 2131558565;
    public static int resIdSecond = 2131558566;
    public static int resIdThird = 2131558646;
    public static int resIdFourth = 2131558648;
    public static int resIdFifth = 2131558649;
    public static int resIdSixth = 2131558650;
    public static int resIdSeventh = 2131558653;
}
