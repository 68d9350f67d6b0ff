package app.ajx.module;

import ajxcontext.IAjxContext;

/**
 * Base of the engine-side helpers that work for one page context.
 */
public class AjxModule2 {
    protected final IAjxContext context;

    public AjxModule2(IAjxContext context) {
        this.context = context;
    }
}
