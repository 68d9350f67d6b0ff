/*
 * Callback that receives a task's PushResult through onComplete.
 */
package app.tasks.api;

public interface CompletionListener {
    void onComplete(PushResult result);
}
