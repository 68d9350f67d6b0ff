/*
 * Registers an "alc" script module whose addALCLog and uploadALCLog methods accept calls from
 * script and return without doing anything.
 */
package com.normerio.raffaele.alc;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

@AjxModule("alc")
public class ModuleALC extends AbstractModule {

    public ModuleALC(IAjxContext context) {
        super(context);
    }

    @AjxMethod("addALCLog")
    public void addALCLog(String tag, String description) {
        // do nothing
    }

    @AjxMethod("uploadALCLog")
    public void uploadALCLog() {
        // do nothing
    }
}
