/*
 * Captures the snapshot on the main thread, then blurs it on the view's executor. The result goes
 * into view.bitmap, and postInvalidate asks for the redraw from that worker thread. A missing
 * target or a snapshot that can't be taken leaves the previous bitmap in place.
 */
package blurview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import video.crop.cut.videocrop.CutBlurView;

/**
 * Refreshes the overlay's blurred picture of its target view: on each layout pass of the target,
 * or when CutBlurRefreshTask asks. With cropSubArea only the part under the box is taken.
 */
public class CutBlurLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CutBlurView view;

    public CutBlurLayoutListener(CutBlurView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.targetView == null) {
            return;
        }
        Rect area = null;
        if (view.cropSubArea) {
            // The overlay and its target share a parent, so their offsets map one onto the other.
            int dx = view.getLeft() - view.targetView.getLeft();
            int dy = view.getTop() - view.targetView.getTop();
            // The box fields are read as the overlay's own coordinates. Example: overlay left 50,
            // target left 0 and rectLeft 10 give an area left of 60.
            area = new Rect((int) view.rectLeft + dx, (int) view.rectTop + dy, (int) view.rectRight + dx, (int) view.rectBottom + dy);
        }
        final Bitmap snapshot = BlurBitmaps.capture(view.targetView, view.scaleFactor, area);
        if (snapshot == null) {
            return;
        }
        // Example: blurRadius 20 at scaleFactor 4 blurs with radius 5.
        view.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The snapshot is scaled down, so the radius is too.
                view.bitmap = BlurBitmaps.blur(snapshot, (int) (view.blurRadius / Math.max(1f, view.scaleFactor)));
                view.postInvalidate();
            }
        });
    }
}
