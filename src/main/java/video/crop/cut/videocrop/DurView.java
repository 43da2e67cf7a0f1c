/*
 * Shows a horizontal RecyclerView of up to ten frames sampled evenly across the video, then paints
 * shading outside the chosen range and a handle beside each end on top of it. setMediaFileInfo
 * resets the range to the whole video and fills the strip from a background thread, posting each
 * frame back to the UI thread. Touches never reach the strip: this view takes them all, turns x
 * into a time with toPosition, moves the grabbed handle and reports to the RangeChangeListener in
 * the order onDragStart, onSeek for each move, onRangeChanged on release.
 */
package video.crop.cut.videocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cropvideo.ThumbnailAdapter;
import cropvideo.VideoInfo;

/**
 * Time range picker of the editor screens: a strip of the video's frames with a handle at each
 * end of the chosen range. Positions are milliseconds of the video, from 0 to its duration, and
 * the strip's width stands for the whole duration.
 */
public class DurView extends FrameLayout {

    public interface RangeChangeListener {
        /** A handle was grabbed. */
        void onDragStart();

        /** A handle is being dragged; position is its time in milliseconds. */
        void onSeek(int position);

        /** A handle was let go; start and end are the range's ends in milliseconds. */
        void onRangeChanged(int start, int end);
    }

    /**
     * Number of frames sampled; the strip shows fewer when a frame cannot be read.
     */
    public static final int FRAME_COUNT = 10;

    public RecyclerView frameList;
    public ThumbnailAdapter adapter;
    public Paint handlePaint;
    public Paint shadePaint;
    public int handleWidth;

    public long duration;
    public int start;
    public int end;
    /** 0 while no handle is held, 1 the start handle, 2 the end handle. */
    public int dragging;
    public RangeChangeListener listener;

    public DurView(Context context) {
        this(context, null);
    }

    public DurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in whole pixels, truncated; it also sets the grab distance used in onTouchEvent.
        handleWidth = (int) (12 * getResources().getDisplayMetrics().density);
        handlePaint = new Paint();
        handlePaint.setColor(Color.rgb(255, 152, 0));
        shadePaint = new Paint();
        // Alpha 160 of 255, so the frames stay visible under the shade.
        shadePaint.setColor(Color.argb(160, 0, 0, 0));

        adapter = new ThumbnailAdapter(context);
        frameList = new RecyclerView(context);
        frameList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        frameList.setAdapter(adapter);
        addView(frameList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRangeChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the video's frames and selects its whole length.
     */
    public void setMediaFileInfo(final VideoInfo info) {
        duration = info.duration;
        start = 0;
        end = (int) info.duration;
        // Runs before any new frame arrives, since the thread below only appends to
        // adapter.bitmaps.
        adapter.release();
        invalidate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(info.path);
                    for (int i = 0; i < FRAME_COUNT; i++) {
                        // getFrameAtTime takes microseconds, hence the factor 1000; for a 20000 ms
                        // video frame i is read at i * 2,000,000 µs, snapped to the closest sync
                        // frame.
                        final Bitmap frame = retriever.getFrameAtTime(info.duration * 1000 * i / FRAME_COUNT,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            // Adapter changes are posted to the UI thread, where RecyclerView
                            // adapters must be changed.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.bitmaps.add(frame);
                                    adapter.notifyItemInserted(adapter.bitmaps.size() - 1);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Released whether or not reading failed; an error from release itself is
                        // only printed.
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Maps milliseconds to x: width 1000 and duration 20000 put 5000 ms at x 250; with no duration
     * every position maps to 0.
     */
    public float toX(int position) {
        return duration <= 0 ? 0 : getWidth() * (float) position / duration;
    }

    public int toPosition(float x) {
        // Inverse of toX, clamped to 0..duration, so a finger past either edge pins the handle at
        // that edge.
        int position = (int) (x / getWidth() * duration);
        return Math.max(0, Math.min((int) duration, position));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float startX = toX(start);
        float endX = toX(end);
        int height = getHeight();
        canvas.drawRect(0, 0, startX, height, shadePaint);
        canvas.drawRect(endX, 0, getWidth(), height, shadePaint);
        // The start handle is drawn just left of startX and the end handle just right of endX, so
        // both sit outside the range.
        canvas.drawRect(startX - handleWidth, 0, startX, height, handlePaint);
        canvas.drawRect(endX, 0, endX + handleWidth, height, handlePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends every touch to onTouchEvent, so the frame strip is never scrolled
        // by touch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float startDistance = Math.abs(x - toX(start));
                float endDistance = Math.abs(x - toX(end));
                // A touch within three handle widths grabs the nearer handle.
                if (duration <= 0 || Math.min(startDistance, endDistance) > 3 * handleWidth) {
                    // Declining the down event means no further events of this gesture arrive
                    // here.
                    return false;
                }
                // Ties go to the end handle, as when start equals end.
                dragging = startDistance < endDistance ? 1 : 2;
                if (listener != null) {
                    listener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    return false;
                }
                // The handles can meet but not cross.
                int position = toPosition(x);
                if (dragging == 1) {
                    start = Math.min(position, end);
                } else {
                    end = Math.max(position, start);
                }
                invalidate();
                if (listener != null) {
                    // onSeek gets the clamped value, not the raw finger position.
                    listener.onSeek(dragging == 1 ? start : end);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 0) {
                    return false;
                }
                // Reset before reporting, so a later move without a new down is ignored.
                dragging = 0;
                if (listener != null) {
                    listener.onRangeChanged(start, end);
                }
                return true;
        }
        return false;
    }
}
