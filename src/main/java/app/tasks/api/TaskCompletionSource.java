package app.tasks.api;

import app.tasks.TaskImpl;

/**
 * The producer's side of a task: completes it once, with a result or an exception.
 */
public class TaskCompletionSource {
    private final TaskImpl task = new TaskImpl();

    public void setResult(Object result) {
        task.trySetResult(result);
    }

    public void setException(Exception exception) {
        task.trySetException(exception);
    }

    public PushResult getTask() {
        return task;
    }
}
