/*
 * One shared worker thread, so queued tasks run one at a time, in order.
 */
package helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread the blur screen queues its work on.
 */
public final class BackgroundExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
