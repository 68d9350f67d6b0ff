package app.ajx.util;

/**
 * Placeholders of page loading.
 */
public abstract class Placeholders {

    /** A placeholder a page request can be given; requests keep none. */
    public static class PlaceholderInfo {
    }
}
