/*
 * Holds the state TaskRunner shares between threads: future, written when the task is submitted,
 * and cancelled, read by the main-thread callback to drop a result that arrives after a cancel.
 */
package video.crop.taskscheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Work that TaskRunner runs off the main thread: call() in the background, then exactly one of
 * onSuccess, onError or onCancelled on the main thread.
 */
public abstract class BackgroundTask implements Callable<Object> {

    /** Set by TaskRunner while the task is queued or running. */
    public volatile Future<?> future;
    /**
     * Cleared by TaskRunner.execute and set by TaskRunner.cancel.
     */
    public volatile boolean cancelled;

    @Override
    public abstract Object call() throws Exception;

    public abstract void onSuccess(Object result);

    public abstract void onError(Throwable throwable);

    public abstract void onCancelled();
}
