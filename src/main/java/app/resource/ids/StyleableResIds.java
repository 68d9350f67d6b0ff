/*
 * Holder of styleable attribute arrays and related int values. Two arrays, with their index
 * fields, come from the generated R class for the gif movie and loading views. The rest are
 * literal arrays of attribute ids and small literal ints.
 */
package app.resource.ids;

public abstract class StyleableResIds {
    /**
     * Each R.styleable array lists attribute ids, and the matching GifMovieView_ and LoadingView_
     * ints are indexes into those arrays, as used when reading a TypedArray.
     */
    public static int[] gifMovieView = com.normerio.raffaele.R.styleable.GifMovieView;
    public static int gifMovieViewMovie = com.normerio.raffaele.R.styleable.GifMovieView_movie;
    public static int gifMovieViewPaused = com.normerio.raffaele.R.styleable.GifMovieView_paused;
    public static int[] loadingView = com.normerio.raffaele.R.styleable.LoadingView;
    public static int loadingViewType = com.normerio.raffaele.R.styleable.LoadingView_loadingType;
    /**
     * Literal attribute id arrays whose values and order are fixed here rather than taken from R.
     */
    public static int[] styleableArrayA = {2130903146, 2130903697, 2130903698};
    public static int styleableValueC = 1;
    public static int styleableValueD = 2;
    public static int[] styleableArrayB = {2130903311, 2130903313, 2130903335, 2130903524};
    /**
     * Fields with no initializer, such as this one, hold the int default 0.
     */
    public static int styleableValueF;
    public static int styleableValueH;
    public static int styleableValueI = 1;
    public static int styleableValueJ = 2;
    public static int styleableValueK = 3;
    public static int styleableValueL = 4;
    public static int styleableValueM = 5;
    public static int styleableValueN = 6;
    public static int styleableValueP;
    public static int styleableValueQ = 2;
    public static int styleableValueR = 3;
    public static int styleableValueS = 4;
    public static int styleableValueT = 5;
    public static int styleableValueU = 7;
    public static int styleableValueV = 8;
    public static int styleableValueW = 10;
    public static int styleableValueX = 11;
    public static int styleableValueY = 12;
    public static int[] styleableArrayE = {2130903431};
    public static int[] styleableArrayG = {2130903266, 2130903267, 2130903541, 2130903542, 2130903543, 2130903638, 2130903639};
    public static int[] styleableArrayO = {2130903077, 2130903079, 2130903080, 2130903114, 2130903115, 2130903263, 2130903268,
            2130903269, 2130903270, 2130903336, 2130903643, 2130903699, 2130903709};
}
