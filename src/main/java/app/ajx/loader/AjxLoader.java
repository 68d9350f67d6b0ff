package app.ajx.loader;

/**
 * The host's page loader hook; the host adds nothing to the engine's own loading.
 */
public interface AjxLoader {
}
