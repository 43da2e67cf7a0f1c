/*
 * A touch-driven range selector. A touch takes the nearer handle on DOWN, MOVE and UP drag it, and
 * each change goes through notifySlice to the listener. Times are held in milliseconds, and
 * toSeekBarPosition and toProgress convert them to and from pixels on a track inset by one handle
 * width at each end. setMaxValue resets the slice to the full length, and setting a listener
 * reports the current slice at once. Callers set playbackPosition in pixels, e.g. from
 * toSeekBarPosition.
 */
package video.crop.videoblur.customlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track from 0 to maxValue milliseconds with a handle at each end of the chosen slice, and a
 * cursor that shows the playback position while showPlayback is set.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void onSliceChanged(int leftProgress, int rightProgress);
    }

    /**
     * Length in milliseconds; at 0 or less, touches are declined and every time maps to the
     * track's left end.
     */
    public int maxValue;
    public int leftProgress;
    public int rightProgress;
    /** While set, the handles do not move. */
    public boolean sliceBlocked;
    public boolean showPlayback;
    /** The cursor, in pixels. */
    public int playbackPosition;
    /** 0 while no handle is held, 1 the left one, 2 the right one. */
    public int dragging;
    public SeekBarChangeListener listener;
    public final Paint paint = new Paint();
    /**
     * 12 dp in pixels, e.g. 36 on a density-3 screen.
     */
    public final int handleWidth;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = (int) (12 * getResources().getDisplayMetrics().density);
    }

    /** The whole video becomes the slice. */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        leftProgress = 0;
        rightProgress = maxValue;
        notifySlice();
        invalidate();
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
        notifySlice();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    /** The track's pixel for a time in milliseconds. */
    public int toSeekBarPosition(int progress) {
        // The track leaves out a handle width at each side. A 300-pixel view with 36-pixel handles
        // has a 228-pixel track, so 5000 ms of 10000 maps to 36 + 114 = 150. The long product
        // keeps progress times track from overflowing int on long videos.
        int track = getWidth() - 2 * handleWidth;
        return handleWidth + (maxValue <= 0 ? 0 : (int) ((long) progress * track / maxValue));
    }

    public int toProgress(float x) {
        // Math.max(1, ...) avoids dividing by zero while the view is no wider than two handles.
        int track = Math.max(1, getWidth() - 2 * handleWidth);
        // The clamp to 0..maxValue turns touches in the margins or past the view into the ends.
        // With the numbers above, x = 150 gives (150-36)*10000/228 = 5000.
        return (int) Math.max(0, Math.min(maxValue, (long) ((x - handleWidth) * maxValue / track)));
    }

    public void notifySlice() {
        if (listener != null) {
            listener.onSliceChanged(leftProgress, rightProgress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on DOWN declines the whole gesture, so no MOVE or UP follows.
        if (sliceBlocked || maxValue <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle nearer the touch is taken; at equal distance the left one wins.
                dragging = Math.abs(x - toSeekBarPosition(leftProgress)) <= Math.abs(x - toSeekBarPosition(rightProgress)) ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The handles can meet but not cross.
                if (dragging == 1) {
                    leftProgress = Math.min(toProgress(x), rightProgress);
                } else if (dragging == 2) {
                    rightProgress = Math.max(toProgress(x), leftProgress);
                }
                // UP applies the final position before the handle is released.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragging = 0;
                }
                notifySlice();
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int middle = getHeight() / 2;
        paint.setColor(Color.GRAY);
        canvas.drawRect(handleWidth, middle - 2, getWidth() - handleWidth, middle + 2, paint);
        int left = toSeekBarPosition(leftProgress);
        int right = toSeekBarPosition(rightProgress);
        paint.setColor(Color.rgb(255, 152, 0));
        // The left handle is drawn ending at its time's pixel and the right one starting at it, so
        // both stay outside the slice; this is why the track is inset by a handle width.
        canvas.drawRect(left, middle - 4, right, middle + 4, paint);
        canvas.drawRect(left - handleWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + handleWidth, getHeight(), paint);
        if (showPlayback) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(playbackPosition - 2, 0, playbackPosition + 2, getHeight(), paint);
        }
    }
}
