package app.tasks.api;

/**
 * A task's outcome: completed with a result, with an exception, or canceled. Listeners added to
 * it hear of the completion once.
 */
public abstract class PushResult {

    public abstract PushResult addOnCompleteListener(OnCompleteListener listener);

    public abstract PushResult addOnFailureListener(OnFailureListener listener);

    public abstract PushResult addOnSuccessListener(OnSuccessListener listener);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract boolean isCanceled();

    public abstract boolean isCompleted();

    public abstract boolean isSuccessful();
}
