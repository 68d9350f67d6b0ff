/*
 * Process-wide registry, keyed by download url, of running download subscriptions and their last
 * reported percentage, shared by the download, cancel and progress actions. Both maps are
 * ConcurrentHashMaps, so entries can be written and read from different threads without outside
 * locking.
 */
package app.jsaction;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskRegistry {
    public final Map<String, Disposable> taskMap = new ConcurrentHashMap();
    public final Map<String, Integer>    progressMap = new ConcurrentHashMap();

    public TaskRegistry() {
    }

    /**
     * Returns the single instance created eagerly in TaskRegistryHolder.
     */
    public static TaskRegistry getInstance() {
        return TaskRegistry.TaskRegistryHolder.getInstance();
    }

    public void putTask(String url, Disposable disposable) {
        this.taskMap.put(url, disposable);
    }

    public void putProgress(String url, int progress) {
        this.progressMap.put(url, progress);
    }

    public int getProgress(String url) {
        Integer progress = (Integer)this.progressMap.get(url);
        if (progress == null) {
            progress = 0;
        }

        return progress;
    }

    /**
     * Removes both entries and disposes the task if it is still active. Returns true whenever a
     * task was registered for the url, even one already disposed.
     */
    public boolean cancelTask(String url) {
        this.progressMap.remove(url);
        Disposable disposable = (Disposable)this.taskMap.remove(url);
        if (disposable == null) {
            return false;
        } else {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }

            return true;
        }
    }

    /**
     * Forgets the url without disposing anything; callbackJs calls it once a download has reported
     * its outcome.
     */
    public void clearTask(String url) {
        this.taskMap.remove(url);
        this.progressMap.remove(url);
    }

    public abstract static class TaskRegistryHolder {
        public static final TaskRegistry INSTANCE = new TaskRegistry();

        public static TaskRegistry getInstance() {
            return INSTANCE;
        }
    }
}
