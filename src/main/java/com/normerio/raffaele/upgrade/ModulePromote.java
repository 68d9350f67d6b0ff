/*
 * Exposes a "promote" module to the script layer with download, install and isDownloaded methods.
 * Each method forwards to the DownloadService that it looks up from ServiceLocator on every call.
 * download and isDownloaded pass the service's JSON string back to the script callback. install
 * only hands over a file path and returns nothing.
 */
package com.normerio.raffaele.upgrade;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import service.ServiceLocator;

import upgradeapi.DownloadService;

import ajxcontext.IAjxContext;

@AjxModule("promote")
public class ModulePromote extends AbstractModule {

    public ModulePromote(IAjxContext context) {
        super(context);
    }

    @AjxMethod("download")
    public void download(String params, JsFunctionCallback callback) {
        DownloadService service = ServiceLocator.get(DownloadService.class);
        service.download(params, (json) -> {
            // A null script callback still lets the download start; its result is simply dropped.
            if (callback != null) {
                callback.callback(json);
            }
        });
    }

    @AjxMethod("install")
    public void install(String filePath) {
        DownloadService service = ServiceLocator.get(DownloadService.class);
        service.install(filePath);
    }

    @AjxMethod("isDownloaded")
    public void isDownloaded(String params, JsFunctionCallback callback) {
        DownloadService service = ServiceLocator.get(DownloadService.class);
        service.isDownloaded(params, json -> {
            if (callback != null) {
                callback.callback(json);
            }
        });
    }
}
