/*
 * Keeps a paused flag that follows the host activity, through a listener registered for the page
 * when the controller is built. refresh works out a visibility value and passes it, together with
 * any pending data, to ajxView.G. applyPauseState passes the current paused flag to ajxView.F.
 * unregister removes the listener registered for the same page.
 */
package com.normerio.raffaele.ajx3.page;

import com.autonavi.minimap.ajx3.widget.AjxView;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePage;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.IActvitiyStateListener;

public class AjxViewController {

    public final AbstractBasePage page;

    public final AjxView ajxView;

    /**
     * Set and cleared only by the activity listener below; it is read when applyPauseState runs.
     */
    public boolean paused = false;
    public boolean firstLaunch = true;
    /**
     * Public one-shot flag: when set, the next refresh reports not visible and clears it.
     */
    public boolean pendingHide = false;
    public boolean visible = false;

    /**
     * Held until the next refresh with a non-null view hands it over and clears it.
     */
    public Object pendingData;

    public AjxViewController(AbstractBasePage page, AjxView ajxView) {
        this.page = page;

        IActvitiyStateListener listener = new IActvitiyStateListener() {
            @Override
            public void onActivityPause() {
                paused = true;
            }

            @Override
            public void onActivityResume() {
                paused = false;
            }

            @Override
            public void onActivityStart() {

            }

            @Override
            public void onActivityStop() {
            }
        };

        // Registration is keyed by the page, which is also what unregister uses to remove it.
        AMapPageFramework.setActivityStateListener(page, listener);

        this.ajxView = ajxView;
    }

    public void refresh() {
        // Example: the first call gives false and clears firstLaunch, and a second call gives
        // true. If pendingHide is set before that second call, it gives false and clears the flag,
        // and a third call gives true.
        if (firstLaunch) {
            firstLaunch = false;
            visible = false;
        } else if (pendingHide) {
            pendingHide = false;
            visible = false;
        } else {
            visible = true;
        }

        // pendingData is cleared only after it has been passed to the view.
        if (ajxView != null) {
            ajxView.G(visible, pendingData);
            pendingData = null;
        }
    }

    public void applyPauseState() {
        boolean shouldPause = paused;
        if (ajxView != null) {
            ajxView.F(shouldPause);
        }
    }

    public void unregister() {
        AMapPageFramework.removeActivityStateListener(page);
    }

    /**
     * Replaces any earlier data that has not yet been handed over, so only the latest value
     * reaches the view.
     */
    public void setPendingData(Object data) {
        pendingData = data;
    }
}
