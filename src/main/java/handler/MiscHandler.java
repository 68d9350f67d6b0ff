package handler;

import ajxcontext.IAjxContext;

/**
 * The DOM tree's handler of the page's other DOM work; none of the events this host receives
 * needs it yet.
 */
public class MiscHandler {
    public final IAjxContext context;

    public MiscHandler(IAjxContext context) {
        this.context = context;
    }
}
