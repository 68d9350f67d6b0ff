package resources;

/** Themes of the media pickers. */
public abstract class AnimatorIds {
    public static int pickerTheme = com.normerio.raffaele.R.style.PickerTheme;
}
