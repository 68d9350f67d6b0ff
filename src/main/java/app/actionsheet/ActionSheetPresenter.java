/*
 * Presenter that passes two page hooks, key presses and page creation, on to the action-sheet page
 * it was built with, casting the stored page back to that page type on each call.
 */
package app.actionsheet;

import android.view.KeyEvent;

import com.normerio.raffaele.jsaction.sheet.CommonActionSheetPage;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePresenter;

public class ActionSheetPresenter extends AbstractBasePresenter {


    public ActionSheetPresenter(CommonActionSheetPage page) {
        super(page);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        CommonActionSheetPage fragment = (CommonActionSheetPage) mPage;
        return fragment.onPageKeyDown(i, keyEvent);
    }

    @Override
    public void onPageCreated() {
        CommonActionSheetPage fragment = (CommonActionSheetPage) mPage;
        fragment.onPageViewCreated();
    }

}
