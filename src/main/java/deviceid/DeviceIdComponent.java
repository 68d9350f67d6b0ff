package deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import java.util.UUID;

import app.callback.CallbackException;
import app.callback.CallbackRegistry;
import app.callback.ResultCallback;
import app.info.AppInfo;
import app.inject.AppComponent;
import app.util.DebugLog;
import device.ids.CoolpadIdSupplier;
import device.ids.GoogleIdSupplier;
import device.ids.MsaIdSupplier;
import device.ids.UnsupportedIdSupplier;
import service.ServiceLocator;
import storage.ConfigStore;
import storage.PreferenceStore;

/**
 * Puts the device ids in the app's config, where the network's common parameters and the info
 * calls read them: "diu", this install's id (made once and kept), and "device", the id that the
 * phone's id service answers with (kept for the next start), asked for once privacy is agreed.
 */
public class DeviceIdComponent extends BundleLifecycleAdapter implements ResultCallback {

    private static final String NAMESPACE = "device_id";
    private static final String KEY_DIU = "diu";
    private static final String KEY_DEVICE = "device";

    private PreferenceStore store;

    @Override
    public void onAppCreate(AppComponent appContext) {
        super.onAppCreate(appContext);
        store = ServiceLocator.get(ConfigStore.class).get(NAMESPACE);
        String diu = store.getString(KEY_DIU, null);
        if (TextUtils.isEmpty(diu)) {
            diu = UUID.randomUUID().toString().replace("-", "");
            store.putString(KEY_DIU, diu);
        }
        AppInfo config = appContext.getConfig();
        config.put(KEY_DIU, diu);
        config.put(KEY_DEVICE, store.getString(KEY_DEVICE, ""));
        if (config.get("isAgreePrivacy", false)) {
            fetchDeviceId();
        }
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        fetchDeviceId();
    }

    /** Asks the first id source that this phone offers; without one, the error answers. */
    private void fetchDeviceId() {
        Context context = mAppContext.getApplication();
        CallbackRegistry[] suppliers = {
                new CoolpadIdSupplier(context), new MsaIdSupplier(context), new GoogleIdSupplier(context)
        };
        for (CallbackRegistry supplier : suppliers) {
            if (supplier.isReady()) {
                supplier.addCallback(this);
                return;
            }
        }
        new UnsupportedIdSupplier().addCallback(this);
    }

    @Override
    public void onResult(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        store.putString(KEY_DEVICE, id);
        mAppContext.getConfig().put(KEY_DEVICE, id);
    }

    @Override
    public void onError(CallbackException e) {
        DebugLog.logDebug(e);
    }
}
