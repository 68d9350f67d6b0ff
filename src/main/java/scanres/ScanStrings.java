package scanres;

import com.normerio.raffaele.R;

/**
 * Texts of the QR scan page.
 */
public abstract class ScanStrings {
    public static final int tipMessage = R.string.qr_tip_message;
    public static final int tipButton = R.string.qr_tip_button;
}
