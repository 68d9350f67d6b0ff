/*
 * Pairs a navigation mode with an untyped parameter map; both fields are public and mutable.
 */
package app.nav;

import java.util.Map;

public class NavRequest {
    public NavMode mode;
    public Map params;

    public NavRequest(NavMode mode, Map params) {
        this.mode = mode;
        this.params = params;
    }

    public Map getParams() {
        return params;
    }

    public NavMode getMode() {
        return mode;
    }
}
