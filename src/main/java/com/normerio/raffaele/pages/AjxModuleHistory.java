package com.normerio.raffaele.pages;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

/**
 * Registers the "ajx.history" module name; no script call of it is known, so it declares no fields or
 * methods of its own.
 */
@AjxModule(value = "ajx.history")
public class AjxModuleHistory extends AbstractModule {
    public AjxModuleHistory(IAjxContext context) {
        super(context);
    }
}
