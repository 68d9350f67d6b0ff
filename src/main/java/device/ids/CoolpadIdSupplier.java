/*
 * Fetches a device ID from the Coolpad device ID service, which is bound explicitly and asked for
 * an ID keyed by this app's package name. isReady only checks that the service's package is
 * installed. addCallback does the binding: it hands the caller's callback to ServiceBinder.bind,
 * together with a converter that turns the bound binder into the ID string.
 */
package device.ids;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import app.callback.CallbackException;
import app.callback.CallbackRegistry;
import app.util.DebugLog;
import app.callback.ResultCallback;
import deviceid.DeviceIdManager;

public class CoolpadIdSupplier implements CallbackRegistry {
    public final Context context;

    /**
     * The application context is kept, so a short-lived Activity context is not held for the
     * binding. A context that already is the Application is stored as is.
     */
    public CoolpadIdSupplier(Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public void addCallback(ResultCallback callback) {
        if (this.context == null || callback == null) {
            return;
        }

        Intent intent = new Intent();
        // An explicit component (package plus class name) makes the intent resolve to exactly that
        // service.
        intent.setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));
        ServiceBinder.bind(this.context, intent, callback, new ServiceBinder.BinderCallback() {
            @Override
            public String convert(IBinder service) throws RemoteException {
                final DeviceIdManager deviceIdInterface = DeviceIdManager.DeviceIdManagerStub.asInterface(service);
                // A null interface becomes a CallbackException instead of being dereferenced.
                if (deviceIdInterface == null) {
                    throw new CallbackException("IDeviceIdManager is null");
                }
                return deviceIdInterface.queryDeviceId(context.getPackageName());
            }
        });
    }

    @Override
    public boolean isReady() {
        if (this.context == null) {
            return false;
        }
        try {
            PackageManager manager = this.context.getPackageManager();
            // getPackageInfo throws when the package is absent. That exception, like any other
            // here, is logged and read as not ready.
            PackageInfo pi = manager.getPackageInfo("com.coolpad.deviceidsupport", 0);
            return pi != null;
        } catch (Exception e) {
            DebugLog.logDebug(e);
            return false;
        }
    }
}
