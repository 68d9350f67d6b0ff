/*
 * Registers an "ajx.archive" script module that declares no methods or fields of its own.
 */
package com.normerio.raffaele.ajx3.modules;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

@AjxModule(value = "ajx.archive")
public class AjxModuleArchive extends AbstractModule {
    public AjxModuleArchive(IAjxContext context) {
        super(context);
    }

}
