/*
 * Keeps the list from claiming a gesture once a second finger is down, so its children keep
 * receiving those touch events. Both dispatch and intercept set pointerDown on ACTION_POINTER_DOWN
 * and clear it on ACTION_UP or ACTION_CANCEL, and intercept refuses while it is set.
 */
package video.crop.cut.easyphotos.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PreviewRecyclerView extends RecyclerView {
    public boolean pointerDown = false;

    public PreviewRecyclerView(Context context) {
        super(context);
    }

    public PreviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        // 多指按下时做标记，最后一指抬起时清除
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDown = true;
                break;
            // Only the final ACTION_UP, or a cancel, clears the flag. ACTION_POINTER_UP of an extra
            // finger leaves it set.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerDown = false;
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        // The same flag updates are repeated here. dispatchTouchEvent sees every event, while this
        // method is skipped once the list has taken the gesture or a child has disallowed
        // interception.
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDown = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerDown = false;
                break;
        }
        // While extra fingers are down the list never intercepts, so it does not begin a scroll
        // and super is not asked.
        if (pointerDown) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
