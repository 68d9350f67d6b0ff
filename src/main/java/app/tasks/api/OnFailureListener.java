/*
 * Listener added to a PushResult that is given the exception the task failed with.
 */
package app.tasks.api;

public interface OnFailureListener {
    void onFailure(Exception e);
}
