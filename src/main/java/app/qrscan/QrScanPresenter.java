/*
 * Presenter for QrScanPage that keeps a typed reference to the page and forwards onPageCreated to
 * the page's onPageViewCreated.
 */
package app.qrscan;

import com.normerio.raffaele.jsaction.scan.QrScanPage;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePresenter;

public class QrScanPresenter extends AbstractBasePresenter {
    public QrScanPage page;

    public QrScanPresenter(QrScanPage page){
        super(page);
        this.page = page;
    }

    @Override
    public void onPageCreated() {
        page.onPageViewCreated();
    }

}
