/*
 * Listener added to a PushResult that receives the result once the task completes.
 */
package app.tasks.api;

public interface OnCompleteListener {
    void onComplete(PushResult result);
}
