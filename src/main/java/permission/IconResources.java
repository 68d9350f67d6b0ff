package permission;

/**
 * Fixed resource ids; update them by hand whenever the resources change.
 */
public abstract class IconResources {

    public static int iconResourceA = 0x7f080087;

    public static int iconResourceB = 0x7f080204;

    public static int iconResourceC = 0x7f080206;
}
