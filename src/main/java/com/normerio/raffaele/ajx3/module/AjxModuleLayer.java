/*
 * Exposes an "ajx.layer" module to scripts. open shows an Ajx3ViewLayer through the current
 * activity context's global dialog layer manager, and close finishes a layer by id. Both calls do
 * nothing when no activity context is available.
 */
package com.normerio.raffaele.ajx3.module;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.ajx3.layer.Ajx3ViewLayer;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import ajxcontext.IAjxContext;

@AjxModule(value = "ajx.layer")
public class AjxModuleLayer extends AbstractModule {

    public AjxModuleLayer(IAjxContext context) {
        super(context);
    }

    @AjxMethod(value = "open")
    public void open(String id, String url, Object jsData){
        MvpActivityContext activityContext = AMapPageFramework.getMvpActivityContext();
        if (activityContext == null) {
            return;
        }

        // These keys must match the ones Ajx3ViewLayer reads. The id is stored with putObject
        // there, but the layer reads it back with getString. An empty url makes the layer finish
        // itself at once.
        PageBundle pageBundle = new PageBundle();
        pageBundle.putObject("id", id);
        pageBundle.putString("url", url);
        pageBundle.putObject("jsData", jsData);

        activityContext.getGlobalDialogViewLayerManager().openLayer(Ajx3ViewLayer.class, pageBundle);
    }

    @AjxMethod(value = "close")
    public void close(String id){
        MvpActivityContext activityContext = AMapPageFramework.getMvpActivityContext();
        if (activityContext == null) {
            return;
        }
        // The id passed here is the same string the script gave to open.
        activityContext.getGlobalDialogViewLayerManager().finishLayer(id);
    }


}
