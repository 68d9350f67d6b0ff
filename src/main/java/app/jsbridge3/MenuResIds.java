package app.jsbridge3;

/**
 * The field is static but not final, so any code may reassign it.
 */
public abstract class MenuResIds {

    /**
     * the value of the menu res id(defined in xml file).
     */
    public static int resIdFirst = 2131624131;
}
