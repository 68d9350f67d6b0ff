package app.jsbridge3;

/**
 * The fields are static but not final, so any code may reassign them.
 */
public abstract class StringResIds {

    /**
     * the value of the string res id(defined in xml file).
     */
    public static int resIdFirst = 2131427373;
    public static int resIdSecond = 2131427429;
}
