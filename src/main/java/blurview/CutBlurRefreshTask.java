/*
 * Runs on the Timer's thread and queues the refresh onto the overlay's main-thread queue. It uses
 * its own listener instance, which reads the same view fields.
 */
package blurview;

import java.util.TimerTask;

import video.crop.cut.videocrop.CutBlurView;

/**
 * Timer task that refreshes the overlay's blurred picture every refresh interval.
 */
public class CutBlurRefreshTask extends TimerTask {
    public final CutBlurLayoutListener refresh;

    public CutBlurRefreshTask(CutBlurView view) {
        refresh = new CutBlurLayoutListener(view);
    }

    @Override
    public void run() {
        // The target is drawn on the main thread.
        refresh.view.post(new Runnable() {
            @Override
            public void run() {
                refresh.onGlobalLayout();
            }
        });
    }
}
