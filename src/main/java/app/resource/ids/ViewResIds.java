/*
 * Holder of view resource ids: two loading layouts from the generated R class and thirty-three
 * fixed literal values.
 */
package app.resource.ids;

public abstract class ViewResIds {
    /**
     * These two take their ids from R, one for the default loading layout and one for the
     * alternate.
     */
    public static int loadingDefault = com.normerio.raffaele.R.layout.loading_default;
    public static int loadingAlternate = com.normerio.raffaele.R.layout.loading_alternate;
    /**
     * The upper-lettered group holds seven literal ids; the letters only order the fields.
     */
    public static int viewResUpperA = 2131427449;
    public static int viewResUpperB = 2131427450;
    public static int viewResUpperC = 2131427451;
    public static int viewResUpperD = 2131427452;
    public static int viewResUpperE = 2131427453;
    public static int viewResUpperF = 2131427454;
    public static int viewResUpperG = 2131427463;
    /**
     * The lettered group runs from A to Z, twenty-six ids, all fixed literals in public non-final
     * fields that any code can reassign.
     */
    public static int viewResA = 2131427364;
    public static int viewResB = 2131427365;
    public static int viewResC = 2131427371;
    public static int viewResD = 2131427379;
    public static int viewResE = 2131427426;
    public static int viewResF = 2131427427;
    public static int viewResG = 2131427428;
    public static int viewResH = 2131427430;
    public static int viewResI = 2131427431;
    public static int viewResJ = 2131427432;
    public static int viewResK = 2131427433;
    public static int viewResL = 2131427434;
    public static int viewResM = 2131427435;
    public static int viewResN = 2131427436;
    public static int viewResO = 2131427437;
    public static int viewResP = 2131427438;
    public static int viewResQ = 2131427439;
    public static int viewResR = 2131427440;
    public static int viewResS = 2131427441;
    public static int viewResT = 2131427442;
    public static int viewResU = 2131427443;
    public static int viewResV = 2131427444;
    public static int viewResW = 2131427445;
    public static int viewResX = 2131427446;
    public static int viewResY = 2131427447;
    public static int viewResZ = 2131427448;

}
