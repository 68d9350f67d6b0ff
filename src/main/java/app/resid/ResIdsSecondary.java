package app.resid;

public abstract class ResIdsSecondary {

    // Android resource id
    public static int resId = 2131427403;
}
