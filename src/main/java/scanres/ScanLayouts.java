package scanres;

import com.normerio.raffaele.R;

/**
 * Layouts of the QR scan page.
 */
public abstract class ScanLayouts {
    public static final int qrScanPage = R.layout.qr_scan_page;
}
