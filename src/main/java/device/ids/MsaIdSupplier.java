/*
 * Gets a device identifier from a service reached through the "android.service.action.msa" action
 * in the com.android.creator package. isReady checks that this same package is installed.
 * addCallback binds to it through ServiceBinder.bind, with a converter that asks the IdProvider
 * interface for the identifier.
 */
package device.ids;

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
import remote.idprovider.IdProvider;

public class MsaIdSupplier implements CallbackRegistry {
    public final Context context;

    public MsaIdSupplier(Context context) {
        this.context = context;
    }

    @Override
    public void addCallback(ResultCallback callback) {
        if (this.context == null || callback == null) {
            return;
        }

        Intent intent = new Intent("android.service.action.msa");
        // Limiting the implicit action to one package means only that package's service can answer
        // it.
        intent.setPackage("com.android.creator");
        ServiceBinder.bind(this.context, intent, callback, new ServiceBinder.BinderCallback() {
            @Override
            public String convert(IBinder service) throws RemoteException {
                final IdProvider idsSupplier = IdProvider.IdProviderStub.asInterface(service);
                // A null interface becomes a CallbackException instead of being dereferenced.
                if (idsSupplier == null) {
                    throw new CallbackException("IdsSupplier is null");
                }
                return idsSupplier.getDeviceIdentifier();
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
            // A missing package throws; the exception is logged and the method returns false.
            PackageInfo pi = manager.getPackageInfo("com.android.creator", 0);
            return pi != null;
        } catch (Exception e) {
            DebugLog.logDebug(e);
            return false;
        }
    }
}
