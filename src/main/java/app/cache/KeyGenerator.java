package app.cache;

/**
 * Makes the cache's key (a file name) for a url.
 */
public interface KeyGenerator {
    String generate(String url);
}
