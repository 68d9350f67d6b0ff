/*
 * Holder of two image resource ids given as fixed literal values.
 */
package app.jsbridge.actions;

public abstract class ImageResIds {
    public static int imageResA = 2131165309;
    public static int imageResB = 2131165384;
}
