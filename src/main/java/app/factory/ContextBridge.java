package app.factory;

import android.content.Context;

/** The bridge bound to a context. */
public class ContextBridge implements Bridge {
    public final Context context;

    public ContextBridge(Context context) {
        this.context = context;
    }
}
