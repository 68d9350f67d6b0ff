package com.normerio.raffaele.ajx3.modules;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

/**
 * Registers the "ajx.canvas" module name; no script call of it is known, so it declares no fields or
 * methods of its own.
 */
@AjxModule(value = "ajx.canvas")
public class AjxModuleCanvas extends AbstractModule {
    public AjxModuleCanvas(IAjxContext context) {
        super(context);
    }
}
