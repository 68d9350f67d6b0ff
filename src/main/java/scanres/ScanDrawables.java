package scanres;

import com.normerio.raffaele.R;

/**
 * Icons of the QR scan page's flashlight switch.
 */
public abstract class ScanDrawables {
    public static final int flashOn = R.drawable.qr_flash_on;
    public static final int flashOff = R.drawable.qr_flash_off;
}
