/*
 * Fallback supplier for devices with no ID source: isReady is always false, and each callback gets
 * an "Unsupported" error at once.
 */
package device.ids;

import app.callback.CallbackException;
import app.callback.CallbackRegistry;
import app.callback.ResultCallback;

public class UnsupportedIdSupplier implements CallbackRegistry {
    @Override
    public void addCallback(ResultCallback callback) {
        // A null callback is ignored.
        if(callback == null){
            return;
        }
        callback.onError(new CallbackException("Unsupported"));
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
