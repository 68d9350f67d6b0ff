package com.autonavi.minimap.ajx3.modules;

import android.content.Context;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's module base class (written from this repo's callers). The engine
 * makes one instance of each @AjxModule class per page context, through its (IAjxContext)
 * constructor, and calls onModuleDestroy when that context is destroyed.
 */
public abstract class AbstractModule {
    private final IAjxContext mContext;

    public AbstractModule(IAjxContext context) {
        mContext = context;
    }

    public IAjxContext getContext() {
        return mContext;
    }

    public Context getNativeContext() {
        return mContext.getNativeContext();
    }

    public void onModuleDestroy() {
    }
}
