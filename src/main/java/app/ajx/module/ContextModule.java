package app.ajx.module;

import ajxcontext.IAjxContext;

/**
 * Base of the engine-side helpers that work for one page context.
 */
public class ContextModule {
    protected final IAjxContext context;

    public ContextModule(IAjxContext context) {
        this.context = context;
    }
}
