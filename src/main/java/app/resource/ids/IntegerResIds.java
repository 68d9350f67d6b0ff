/*
 * Holder of integer resource ids: ten fixed literal values plus one color id taken from the
 * generated R class.
 */
package app.resource.ids;

public abstract class IntegerResIds {
    /**
     * Unlike the other fields, this id comes from R, so it follows the resource build.
     */
    public static int alertBackground = com.normerio.raffaele.R.color.alert_background;

    public static int integerResA = 2131034156;
    public static int integerResB = 2131034161;
    public static int integerResC = 2131034172;
    public static int integerResD = 2131034173;
    public static int integerResE = 2131034218;
    public static int integerResF = 2131034221;
    public static int integerResG = 2131034369;
    public static int integerResH = 2131034379;
    public static int integerResI = 2131034385;
    public static int integerResJ = 2131034447;
}
