/*
 * Called on the Timer's thread. It queues the refresh onto the square overlay's main-thread queue
 * through a separate listener that shares the view's fields.
 */
package blurview;

import java.util.TimerTask;

import video.crop.cut.videocrop.CutBlurSquareView;

/**
 * Timer task that refreshes the overlay's blurred picture every refresh interval.
 */
public class SquareBlurRefreshTask extends TimerTask {
    public final SquareBlurLayoutListener refresh;

    public SquareBlurRefreshTask(CutBlurSquareView view) {
        refresh = new SquareBlurLayoutListener(view);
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
