/*
 * Picker and dialog message ids from R, set once when the class loads; the fields are not final,
 * so any code can reassign them.
 */
package resources;

/** Strings of the media pickers and dialogs. */
public abstract class MenuIds {
    public static int confirm = com.normerio.raffaele.R.string.media_confirm;
    public static int noVideoPlayer = com.normerio.raffaele.R.string.media_no_video_player;
    public static int maxSizeExceeded = com.normerio.raffaele.R.string.media_max_size_exceeded;
    public static int maxCountReached = com.normerio.raffaele.R.string.media_max_count_reached;
    public static int permissionDeniedTip = com.normerio.raffaele.R.string.media_permission_denied;
}
