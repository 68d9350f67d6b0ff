/*
 * bind starts the binding, and the connection converts the binder, reports the id or the error,
 * then unbinds itself. A refused or failed bind reports the error at once instead.
 */
package device.ids;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.callback.CallbackException;
import app.callback.ResultCallback;

/**
 * Binds a device-id service once: the binder is converted to the id for the callback, and the
 * service is unbound again.
 */
public final class ServiceBinder {

    /**
     * convert gets the bound binder; a RemoteException or any other exception it throws ends up in
     * onError.
     */
    public interface BinderCallback {
        String convert(IBinder service) throws RemoteException;
    }

    private ServiceBinder() {
    }

    public static void bind(Context context, Intent intent, ResultCallback callback, BinderCallback binderCallback) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    callback.onResult(binderCallback.convert(service));
                } catch (CallbackException e) {
                    callback.onError(e);
                } catch (Exception e) {
                    callback.onError(new CallbackException(e));
                } finally {
                    // Unbinding in finally releases the service whether convert succeeded or
                    // threw.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound;
        try {
            // A SecurityException counts the same as bindService returning false.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            callback.onError(new CallbackException("cannot bind " + intent));
        }
    }
}
