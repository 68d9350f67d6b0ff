/*
 * Picker layout ids from R, held in plain static fields that are set when the class loads.
 */
package resources;

/** Layouts of the media pickers. */
public abstract class ItemIds {
    public static int activityPdfPicker = com.normerio.raffaele.R.layout.picker_pdf_activity;
    public static int fragmentPreviewItem = com.normerio.raffaele.R.layout.picker_preview_item;
}
