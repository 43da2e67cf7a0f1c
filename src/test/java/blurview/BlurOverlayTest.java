/*
 * Checks CutBlurView's blurred copy of the view behind it. A 200x100 target, black on the left and
 * white on the right, is laid out under an overlay of the same size. The layout listener is fired
 * by hand, and the test waits on the overlay's executor before reading its bitmap. The bitmap must
 * be 40x20, a fifth of the target on each side. It must keep pure black and white at its far
 * columns and show a mixed value at the middle column, where the halves meet.
 */
package blurview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import video.crop.cut.videocrop.CutBlurView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurOverlayTest {

    /** Left half black, right half white. */
    static class HalfView extends View {
        HalfView(Activity activity) {
            super(activity);
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            // A new Paint draws black by default, so only the right half stays white.
            android.graphics.Paint black = new android.graphics.Paint();
            canvas.drawRect(0, 0, getWidth() / 2f, getHeight(), black);
        }
    }

    @Test
    public void overlayShowsItsTargetScaledDownAndBlurred() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        HalfView target = new HalfView(activity);
        CutBlurView overlay = new CutBlurView(activity);
        frame.addView(target, new FrameLayout.LayoutParams(200, 100));
        frame.addView(overlay, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(frame);
        frame.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 200, 100);
        overlay.targetView = target;
        overlay.setBlurRadius(25);

        new CutBlurLayoutListener(overlay).onGlobalLayout();
        // The empty task is queued behind the work started by onGlobalLayout. Waiting on it, for
        // up to five seconds, relies on the executor running its tasks one after another.
        overlay.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);

        Bitmap bitmap = overlay.bitmap;
        assertEquals(40, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertEquals(Color.BLACK, bitmap.getPixel(0, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(39, 10));
        int edge = Color.red(bitmap.getPixel(20, 10));
        // Red between 60 and 200 out of 255 at column 20 shows black and white mixed at the seam
        // rather than a sharp edge.
        assertTrue(edge > 60 && edge < 200);
    }
}
