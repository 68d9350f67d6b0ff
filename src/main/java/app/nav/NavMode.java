/*
 * Ways a navigation request can move: open, replace or go back.
 */
package app.nav;

public enum NavMode{
    OPEN,
    REPLACE,
    BACK
}
