package app.resid;

public abstract class ResIdsPrimary {

    // Android resource id
    public static int resId = 2131231182;
}
