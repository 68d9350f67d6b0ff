package app.web;

/**
 * Told the title of the page that {@link WebPageView} shows.
 */
public interface TitleListener {
    void onTitleChanged(String title);
}
