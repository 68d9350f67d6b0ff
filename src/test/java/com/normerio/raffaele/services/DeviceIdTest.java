/*
 * Checks the two device ids kept in the app config: a 32-character install id present from app
 * create, and a phone id that stays empty until privacy is agreed. The test registers a fake
 * vendor package and binds its service component to an in-process stub, then dispatches the
 * privacy agreement and polls, since the phone id arrives asynchronously. Both ids must then match
 * the shared preferences and the common request parameters.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.ajx.host.AjxEngineHost;
import app.info.AppInfo;
import app.network.RequestData;
import deviceid.DeviceIdManager;
import service.ServiceLocator;
import testsupport.Waits;

/** The device ids in the config on app create, read back by the info callers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DeviceIdTest {

    /** The id service of a Coolpad phone, in this process. */
    static final class CoolpadService extends DeviceIdManager.DeviceIdManagerStub {
        /**
         * Attaching the interface under its descriptor lets a local interface lookup return this
         * stub itself, so calls stay in this process without parceling.
         */
        CoolpadService() {
            attachInterface(this, "com.coolpad.deviceidsupport.IDeviceIdManager");
        }

        @Override
        public String queryDeviceId(String pkg) {
            // The prefix marks the id as coming from this stub, and the package name shows which
            // caller asked.
            return "cp-" + pkg;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppInfo config = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();

    @Test
    public void theInstallIdIsKeptAndThePhonesIdComesOncePrivacyIsAgreed() throws Exception {
        String diu = (String) config.getOrDefault("diu", "");
        assertEquals(32, diu.length());
        assertEquals(diu, app.getSharedPreferences("device_id", Context.MODE_PRIVATE).getString("diu", null));
        assertEquals(diu, AjxEngineHost.getInstance().getDelegate().getDeviceId());
        // Before the agreement the phone id is an empty string rather than absent, so the wait
        // below polls for a non-empty value.
        assertEquals("", config.getOrDefault("device", null));

        PackageInfo coolpad = new PackageInfo();
        coolpad.packageName = "com.coolpad.deviceidsupport";
        shadowOf(app.getPackageManager()).installPackage(coolpad);
        ComponentName service = new ComponentName("com.coolpad.deviceidsupport",
                "com.coolpad.deviceidsupport.DeviceIdService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service,
                new CoolpadService());
        // Agreeing to privacy is what starts the phone id lookup; the result lands in the config
        // later, hence the poll.
        ServiceLocator.get(BundleDispatcher.class).dispatchAgreePrivacy();
        Waits.until(() -> !"".equals(config.getOrDefault("device", "")));

        assertEquals("cp-" + app.getPackageName(), config.getOrDefault("device", ""));
        assertEquals("cp-" + app.getPackageName(),
                app.getSharedPreferences("device_id", Context.MODE_PRIVATE).getString("device", null));
        // Request building reads both ids from the same config object.
        Map<String, Object> common = RequestData.buildCommonParams(config, new RequestData());
        assertEquals(diu, common.get("diu"));
        assertEquals("cp-" + app.getPackageName(), common.get("device"));
    }
}
