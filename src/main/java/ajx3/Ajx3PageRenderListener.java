/*
 * One-method listener interface whose callback receives a url string.
 */
package ajx3;

public interface Ajx3PageRenderListener {

    void onAjx3PageFirstRender(String url);
}
