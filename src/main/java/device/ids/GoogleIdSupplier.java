/*
 * Reads the advertising ID from the Google Play services advertising ID service. addCallback binds
 * with an implicit action limited to the com.google.android.gms package, and gives
 * ServiceBinder.bind a converter that reads the ID from the service interface. isReady checks only
 * whether com.android.vending is installed, not the package it binds to.
 */
package device.ids;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import ads.identifier.AdvertisingIdService;
import app.callback.CallbackRegistry;
import app.util.DebugLog;
import app.callback.ResultCallback;

public class GoogleIdSupplier implements CallbackRegistry {
    public final Context context;

    public GoogleIdSupplier(Context context) {
        // Unlike the Coolpad supplier, this one stores the context as passed rather than swapping
        // in the application context.
        this.context = context;
    }

    @Override
    public void addCallback(ResultCallback callback) {
        if (this.context == null || callback == null) {
            return;
        }

        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        // Restricting the intent to one package means only a service in that package can match the
        // START action.
        intent.setPackage("com.google.android.gms");
        ServiceBinder.bind(this.context, intent, callback, new ServiceBinder.BinderCallback() {
            @Override
            public String convert(IBinder service) throws RemoteException {
                final AdvertisingIdService advertisingIdService = AdvertisingIdService.AdvertisingIdServiceStub.asInterface(service);
                // A true return only adds a debug line; the ID is still read and returned either
                // way.
                if (advertisingIdService.setAdTrackingLimited(true)) {
                    DebugLog.logDebug("User has disabled advertising identifier");
                }
                return advertisingIdService.getId();
            }
        });
    }

    @Override
    public boolean isReady() {
        if (this.context == null) {
            return false;
        }
        try {
            // A missing package or any other exception is logged and yields false.
            PackageManager manager = this.context.getPackageManager();
            PackageInfo pi = manager.getPackageInfo("com.android.vending", 0);
            return pi != null;
        } catch (Exception e) {
            DebugLog.logDebug(e);
            return false;
        }
    }
}
