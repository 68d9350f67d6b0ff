/*
 * One-method interface whose release() takes no arguments and returns nothing.
 */
package app.lifecycle;

public interface Releasable {
    void release();
}
