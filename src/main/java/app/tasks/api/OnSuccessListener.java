/*
 * Listener added to a PushResult that is given the task's result object.
 */
package app.tasks.api;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
