/*
 * Sets up the AJX engine once at app start. It registers the default component registry, reads the
 * patch load info from the `PatchInfoProvider` service, and turns its name, url and checksum into
 * the `AjxFileInfo` that starts the engine host. An `AppInfoProvider` is passed alongside it.
 * After that, it attaches a `PageOpenListener` to the started host and runs the security
 * initializer.
 */
package app.ajx;

import app.ajx.host.AjxEngineHost;
import app.inject.AppComponent;
import app.patch.PatchInfoProvider;
import app.patch.PatchLoadInfo;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import registry.AjxComponentRegistry;
import service.ServiceLocator;
import security.AjxSecurityInitializer;
import component.DefaultComponentRegistry;

public abstract class Ajx3Bootstrap {

    public static void initialize(AppComponent appContext) {

        AjxComponentRegistry.register(new DefaultComponentRegistry());

        // AJX SDK初始化
        PatchInfoProvider provider = ServiceLocator.get(PatchInfoProvider.class);
        PatchLoadInfo info = provider.getPatchLoadInfo();
        AjxEngineHost.getInstance().init(appContext.getApplication(),
                new AjxFileInfo(info.name, info.url, info.checksum),
                new AppInfoProvider(appContext));

        // 注册页面打开监听器

        AjxEngineHost.getInstance().addListener(new PageOpenListener());

        AjxSecurityInitializer.Companion.initialize();
    }
}
