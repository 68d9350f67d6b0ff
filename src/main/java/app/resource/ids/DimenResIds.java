/*
 * Holder of eleven dimension resource ids given as fixed literal values in public static fields,
 * which any code can reassign since none is final.
 */
package app.resource.ids;

public abstract class DimenResIds {

    public static int dimenResA = 2131165282;
    public static int dimenResB = 2131165283;
    public static int dimenResC = 2131165414;
    public static int dimenResD = 2131165415;
    public static int dimenResE = 2131165416;
    public static int dimenResF = 2131165417;
    public static int dimenResG = 2131165426;
    public static int dimenResH = 2131165428;
    public static int dimenResI = 2131165429;
    public static int dimenResJ = 2131165430;
    public static int dimenResK = 2131165431;
}
