/*
 * Tests how TaskRunner reports a BackgroundTask's outcome. call runs on TaskRunner.executor, and
 * its result or exception comes back through onSuccess, onError or onCancelled. Each callback
 * appends to outcomes for the test to compare. Two latches let a test hold call mid-run so that it
 * can cancel it.
 */
package video.crop.taskscheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    final List<String> outcomes = new ArrayList<>();
    /**
     * running opens once call has begun. release lets a waiting call go on; the await gives up
     * after 5 s.
     */
    final CountDownLatch running = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);

    BackgroundTask task(final Exception failure, final boolean wait) {
        return new BackgroundTask() {
            @Override
            public Object call() throws Exception {
                running.countDown();
                // Only the cancel test sets wait, so the other tasks return at once.
                if (wait) {
                    release.await(5, TimeUnit.SECONDS);
                }
                if (failure != null) {
                    throw failure;
                }
                return Boolean.TRUE;
            }

            @Override
            public void onSuccess(Object result) {
                // main= records whether onSuccess ran on the main looper.
                outcomes.add("success " + result + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onError(Throwable throwable) {
                outcomes.add("error " + throwable.getMessage());
            }

            @Override
            public void onCancelled() {
                outcomes.add("cancelled");
            }
        };
    }

    /** Lets the background thread finish, then runs what it posted to the main thread. */
    void finish() throws Exception {
        // An empty job is queued on the same executor and awaited for up to 5 s. Idling the main
        // looper after it runs the callbacks the task posted.
        TaskRunner.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successIsReportedOnTheMainThread() throws Exception {
        TaskRunner.execute(task(null, false));
        finish();
        assertEquals(List.of("success true main=true"), outcomes);
    }

    @Test
    public void failureIsReportedAsError() throws Exception {
        TaskRunner.execute(task(new IllegalStateException("disk"), false));
        finish();
        assertEquals(List.of("error disk"), outcomes);
    }

    @Test
    public void cancelWhileRunningReportsOnlyCancelled() throws Exception {
        BackgroundTask task = task(null, true);
        TaskRunner.execute(task);
        // Cancels only after call has started and while it is still blocked on release, so the
        // cancel lands mid-run.
        running.await(5, TimeUnit.SECONDS);
        TaskRunner.cancel(task);
        // Releasing lets call return TRUE after the cancel; that result must not be reported as a
        // success.
        release.countDown();
        finish();
        // A second cancel, after the task has ended, must add nothing.
        TaskRunner.cancel(task);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancelled"), outcomes);
    }
}
