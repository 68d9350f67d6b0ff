package com.normerio.raffaele.network;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;
import download.DownloadService;
import service.ServiceLocator;

/**
 * AJX module "network": tells the page script what network the device is on.
 */
@AjxModule("network")
public class ModuleNetwork extends AbstractModule {

    public ModuleNetwork(IAjxContext ajxContext) {
        super(ajxContext);
    }

    /** The network type's value (y7.NetworkType: 0 none, 1 wifi, 2-5 mobile 2G-5G, 6 other). */
    @AjxMethod(value = "getNetworkType", invokeMode = "sync")
    public int getNetworkType() {
        return ServiceLocator.get(DownloadService.class).getNetworkType().getValue();
    }
}
