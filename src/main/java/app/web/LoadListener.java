package app.web;

/**
 * Told when a page of {@link WebPageView} has finished loading, and whether it loaded.
 */
public interface LoadListener {
    void onLoadStateChanged(boolean success);
}
