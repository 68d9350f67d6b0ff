package app.jsbridge3;

/**
 * One channel of the share dialog: its label, its icon and the channel number that a tap reports.
 */
public class ShareItemEvent {
    public final String title;
    public final int iconResId;
    public final int channel;

    public ShareItemEvent(String title, int iconResId, int channel) {
        this.title = title;
        this.iconResId = iconResId;
        this.channel = channel;
    }
}
