/*
 * Starts the app's components by calling each registrar's registerComponents once, in the fixed
 * order listed in init. The 32 registrars imported here are each called exactly once.
 */
package com.normerio.raffaele.router.generated;

import app.componentregistry.DatabaseRegistrar;
import app.componentregistry.NetworkRegistrar;
import app.componentregistry.Ajx3BroadcastRegistrar;
import app.componentregistry.ImRegistrar;
import app.componentregistry.ShareRegistrar;
import app.componentregistry.ToastRegistrar;
import app.componentregistry.DeviceIdRegistrar;
import app.componentregistry.PushRegistrar;
import app.componentregistry.AudioRegistrar;
import app.componentregistry.Ajx3Registrar;
import app.componentregistry.UpgradeRegistrar;
import app.componentregistry.ThemeRegistrar;
import app.componentregistry.NavigatorRegistrar;
import app.componentregistry.WebViewRegistrar;
import app.componentregistry.SafeAreaRegistrar;
import app.componentregistry.MediaStoreRegistrar;
import app.componentregistry.ImageLoaderRegistrar;
import app.componentregistry.ApmRegistrar;
import app.componentregistry.ComponentDispatcherRegistrar;
import app.componentregistry.RtcRegistrar;
import app.componentregistry.PageRegistrar;
import app.componentregistry.PermissionRegistrar;
import app.componentregistry.ScreenshotRegistrar;
import app.componentregistry.CalendarRegistrar;
import app.componentregistry.ImmersionRegistrar;
import app.componentregistry.KeepAliveRegistrar;
import app.componentregistry.Ajx3PatchRegistrar;
import app.componentregistry.LocalStorageRegistrar;
import app.componentregistry.XlogRegistrar;
import app.componentregistry.FolderManagerRegistrar;
import app.componentregistry.CrashRegistrar;
import app.componentregistry.PrivacyRegistrar;

public class ServiceLoaderInit {

    /**
     * Keeps no flag of its own, so every call to init runs all 32 registrations again. The calls
     * run one after another on the caller's thread, and a registrar that throws stops every
     * registrar listed after it.
     */
    public static void init() {
        // The order of these calls is the order the registrations happen in. Moving a line changes
        // when that registrar runs relative to the others.
        RtcRegistrar.registerComponents();
        ScreenshotRegistrar.registerComponents();
        XlogRegistrar.registerComponents();
        CrashRegistrar.registerComponents();
        ComponentDispatcherRegistrar.registerComponents();
        AudioRegistrar.registerComponents();
        PushRegistrar.registerComponents();
        FolderManagerRegistrar.registerComponents();
        NetworkRegistrar.registerComponents();
        LocalStorageRegistrar.registerComponents();
        DeviceIdRegistrar.registerComponents();
        ApmRegistrar.registerComponents();
        CalendarRegistrar.registerComponents();
        ThemeRegistrar.registerComponents();
        Ajx3Registrar.registerComponents();
        ImageLoaderRegistrar.registerComponents();
        ShareRegistrar.registerComponents();
        KeepAliveRegistrar.registerComponents();
        Ajx3BroadcastRegistrar.registerComponents();
        WebViewRegistrar.registerComponents();
        Ajx3PatchRegistrar.registerComponents();
        NavigatorRegistrar.registerComponents();
        PageRegistrar.registerComponents();
        ImRegistrar.registerComponents();
        UpgradeRegistrar.registerComponents();
        PermissionRegistrar.registerComponents();
        ToastRegistrar.registerComponents();
        SafeAreaRegistrar.registerComponents();
        ImmersionRegistrar.registerComponents();
        PrivacyRegistrar.registerComponents();
        DatabaseRegistrar.registerComponents();
        // MediaStoreRegistrar is last, so it runs only after every other registrar in this list
        // has returned.
        MediaStoreRegistrar.registerComponents();
    }

}
