/*
 * Integer ids in mutable static fields: background comes from a drawable resource, the next five
 * from R.id view ids, and the last three are literals. Callers read the current value, so a
 * reassignment affects only later reads.
 */
package resources;

public abstract class DrawableIds {
    public static int background = com.normerio.raffaele.R.drawable.basemap_dialog_background;
    public static int pdfRecyclerView = com.normerio.raffaele.R.id.pdfRecyclerView;
    public static int backButton = com.normerio.raffaele.R.id.backButton;
    public static int confirmButton = com.normerio.raffaele.R.id.confirmButton;
    public static int imageView = com.normerio.raffaele.R.id.imageView;
    public static int videoPlayButton = com.normerio.raffaele.R.id.videoPlayButton;

    public static int drawable_7f0700a1 = 0x7f0700a1;
    public static int drawable_7f0700a9 = 0x7f0700a9;
    public static int drawable_7f0700aa = 0x7f0700aa;
}
