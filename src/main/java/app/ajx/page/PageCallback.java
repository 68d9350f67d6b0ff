package app.ajx.page;

/**
 * The callback a page request carries; the request only holds it.
 */
public interface PageCallback {
}
