/*
 * Moves the view by the finger's raw screen delta on each move, and clamps its margins to keep it
 * inside a square as wide as the screen.
 */
package surface;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import video.crop.videoblur.EditVideoActivity;

/**
 * Dragging the foreground moves it inside the square preview.
 */
public class SurfaceTouchListener implements View.OnTouchListener {
    public final EditVideoActivity activity;
    public float lastX, lastY;

    public SurfaceTouchListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            int square = activity.screenWidth;
            // Example: width 500, screen 1080, margin 550 and a drag of 100 give min(580, 650) =
            // 580. A view wider than the square stays at 0.
            params.leftMargin = Math.max(0, Math.min(square - params.width, params.leftMargin + (int) (event.getRawX() - lastX)));
            params.topMargin = Math.max(0, Math.min(square - params.height, params.topMargin + (int) (event.getRawY() - lastY)));
            view.setLayoutParams(params);
        }
        // Updated on every event, including the first touch, so the first move measures from
        // there. Raw coordinates don't shift when the view itself moves.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming the touch keeps the move events coming.
        return true;
    }
}
