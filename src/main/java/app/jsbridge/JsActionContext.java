/*
 * Gives JavaScript actions the page target, its contexts, and lifecycle checks and controls.
 */
package app.jsbridge;

import android.content.Context;

public interface JsActionContext {
    Object getTarget();

    Context getHostContext();

    void release();

    void finish();

    Context getContext();

    boolean isAlive();
}
