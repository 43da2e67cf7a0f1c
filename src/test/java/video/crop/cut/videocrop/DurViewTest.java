/*
 * Tests DurView's handle dragging on its own. A plain activity hosts a view laid out 1000x100 over
 * a 10000 ms clip, so one pixel is 10 ms. The listener writes every callback into calls as a
 * string, and each test asserts the exact sequence. Touches go straight to onTouchEvent, so
 * nothing else in the view tree takes part.
 */
package video.crop.cut.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cropvideo.VideoInfo;

@RunWith(RobolectricTestRunner.class)
public class DurViewTest {
    /**
     * Records callbacks in the order they arrive, so the assertions also check their order.
     */
    final List<String> calls = new ArrayList<>();

    DurView open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DurView durView = new DurView(activity);
        activity.setContentView(durView);
        durView.setRangeChangeListener(new DurView.RangeChangeListener() {
            @Override
            public void onDragStart() {
                calls.add("start");
            }

            @Override
            public void onSeek(int position) {
                calls.add("seek " + position);
            }

            @Override
            public void onRangeChanged(int start, int end) {
                calls.add("range " + start + "-" + end);
            }
        });
        VideoInfo info = new VideoInfo();
        // No file exists at this path; the expected positions depend only on the 10000 ms
        // duration.
        info.path = "/sdcard/none.mp4";
        info.duration = 10000;
        durView.setMediaFileInfo(info);
        // The exact 1000-pixel width is what makes x 600 map to 6000 ms.
        durView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        durView.layout(0, 0, 1000, 100);
        return durView;
    }

    boolean touch(DurView durView, int action, float x) {
        long now = SystemClock.uptimeMillis();
        return durView.onTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
    }

    @Test
    public void draggingTheEndHandleSeeksAndReportsTheNewRange() {
        DurView durView = open();
        // x 995 lies near the end handle at 1000. DOWN returns true when it grabs a handle and
        // reports "start".
        assertTrue(touch(durView, MotionEvent.ACTION_DOWN, 995));
        touch(durView, MotionEvent.ACTION_MOVE, 600);
        touch(durView, MotionEvent.ACTION_UP, 600);
        assertEquals(List.of("start", "seek 6000", "range 0-6000"), calls);
    }

    @Test
    public void handlesCannotCrossOrLeaveTheVideo() {
        DurView durView = open();
        touch(durView, MotionEvent.ACTION_DOWN, 1000);
        // Moving past the view to 1400 clamps at the 10000 ms end; the move back to 300 then seeks
        // 3000.
        touch(durView, MotionEvent.ACTION_MOVE, 1400);
        touch(durView, MotionEvent.ACTION_MOVE, 300);
        touch(durView, MotionEvent.ACTION_UP, 300);
        touch(durView, MotionEvent.ACTION_DOWN, 0);
        // -50 clamps to 0. Dragging the start to 900 stops at the end handle's 3000, so the range
        // collapses to 3000-3000.
        touch(durView, MotionEvent.ACTION_MOVE, -50);
        touch(durView, MotionEvent.ACTION_MOVE, 900);
        touch(durView, MotionEvent.ACTION_UP, 900);
        assertEquals(List.of("start", "seek 10000", "seek 3000", "range 0-3000",
                "start", "seek 0", "seek 3000", "range 3000-3000"), calls);
    }

    @Test
    public void touchAwayFromBothHandlesIsIgnored() {
        DurView durView = open();
        // x 500 is far from both handles, so DOWN returns false and the later move and up report
        // nothing.
        assertFalse(touch(durView, MotionEvent.ACTION_DOWN, 500));
        touch(durView, MotionEvent.ACTION_MOVE, 700);
        touch(durView, MotionEvent.ACTION_UP, 700);
        assertTrue(calls.isEmpty());
    }
}
