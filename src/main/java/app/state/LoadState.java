/*
 * Load states: not started, loading, failed, empty result or succeeded.
 */
package app.state;

public enum LoadState {
    NONE,
    LOADING,
    ERROR,
    EMPTY,
    SUCCESS
}
