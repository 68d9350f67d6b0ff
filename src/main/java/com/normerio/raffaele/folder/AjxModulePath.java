/*
 * Returns to the script side, module ajx.path, the absolute paths of the external and internal
 * directories from a PathProvider, synchronously and with no state kept.
 */
package com.normerio.raffaele.folder;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

import file.PathProvider;

@AjxModule("ajx.path")
public class AjxModulePath extends AbstractModule {

    public AjxModulePath(IAjxContext ajxContext) {
        super(ajxContext);
    }

    @AjxMethod(value = "getExternalDir", invokeMode = "sync")
    public String getExternalDir() {
        PathProvider provider = ServiceLocator.getService(PathProvider.class);
        // null is passed as the provider's argument, and the returned File is turned into an
        // absolute path string for the script.
        return provider.getExternalDir(null).getAbsolutePath();
    }

    @AjxMethod(value = "getInternalDir", invokeMode = "sync")
    public String getInternalDir() {
        PathProvider provider = ServiceLocator.getService(PathProvider.class);
        return provider.getInternalDir(null).getAbsolutePath();
    }
}
