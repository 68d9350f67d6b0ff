/*
 * Action context that is not tied to any page. Every context accessor returns the Application
 * obtained through the service locator, so actions using it run against app-wide state. isAlive
 * always reports true and finish does nothing, so callers that check liveness never stop early.
 * release hides the soft keyboard for whichever activity currently holds focus.
 */
package app.jsbridge.actions;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.inject.ActivityComponent;
import app.jsbridge.JsActionContext;
import service.ServiceLocator;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

public class AppJsActionContext implements JsActionContext {
    /**
     * @return 关联的对象
     */
    @Override
    public Object getTarget() {
        return ServiceLocator.of(BundleContextProvider.class)
                .getAppContext().getApplication();
    }

    @Override
    public Context getHostContext() {
        return ServiceLocator.of(BundleContextProvider.class)
                .getAppContext().getApplication();
    }

    /**
     * 隐藏当前Activity焦点View的软键盘。
     */
    @Override
    public void release() {
        // Returns early when the activity component, the activity or the focused view is absent,
        // because with nothing focused there is no window token to hide the keyboard from.
        ActivityComponent activityComponent = ServiceLocator.of(BundleContextProvider.class)
                .getActivityContext();
        if (activityComponent == null) {
            return;
        }

        Activity activity = activityComponent.getActivity();
        if (activity == null) {
            return;
        }

        View focusView = activity.getCurrentFocus();
        if (focusView == null) {
            return;
        }

        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    @Override
    public Context getContext() {
        return ServiceLocator.of(BundleContextProvider.class)
                .getAppContext().getApplication();
    }

    @Override
    public void finish() {
        // No-op: there is no page or activity here to close.
        return;
    }

    @Override
    public boolean isAlive() {
        return true;
    }
}
