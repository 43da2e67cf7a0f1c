/*
 * execute submits a task to a single-thread executor, so tasks run one at a time in submission
 * order; the result or error of call is posted to the main thread and reported there unless cancel
 * ran first. cancel marks the task, interrupts it and posts onCancelled, so with cancel called on
 * the main thread only one outcome is reported.
 */
package video.crop.taskscheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BackgroundTasks on one shared background thread and reports their outcome on the main
 * thread.
 */
public final class TaskRunner {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(final BackgroundTask task) {
        // Clearing the flag lets a task that was cancelled before be run again.
        task.cancelled = false;
        task.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    result = task.call();
                } catch (Throwable t) {
                    error = t;
                }
                final Object value = result;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel that arrived first has already reported the outcome.
                        if (task.cancelled) {
                            return;
                        }
                        // Cleared before the callback, so a later cancel sees the task as finished
                        // and does nothing.
                        task.future = null;
                        if (failure != null) {
                            task.onError(failure);
                        } else {
                            task.onSuccess(value);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels a queued or running task and reports onCancelled on the main thread. A task that is
     * not running, or has already reported, is left alone.
     */
    public static void cancel(final BackgroundTask task) {
        if (task.future == null || task.cancelled) {
            return;
        }
        task.cancelled = true;
        // true interrupts call if it is already running; a task still queued never starts.
        task.future.cancel(true);
        task.future = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.onCancelled();
            }
        });
    }
}
