package app.jsbridge3;

/**
 * The three index fields must stay below styleableIds.length, which is 3.
 */
public abstract class StyleableResIds {

    /**
     * indexes into the styleable array.
     */
    public static int zeroValue = 0;
    public static int modeOne = 1;
    public static int modeTwo = 2;

    /**
     * the styleable arrays' value.
     */
    public static int[] styleableIds = {2130903040, 2130903242, 2130903624};
}
