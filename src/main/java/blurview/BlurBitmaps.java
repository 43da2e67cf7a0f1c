/*
 * Turns a view into a small blurred bitmap in two steps. capture draws or copies the target at
 * reduced size and crops it to an optional area. blur then runs a box blur across and down through
 * pass. The layout listeners call capture on the main thread and blur on a background executor.
 */
package blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.TextureView;
import android.view.View;

/**
 * What the blur overlays show: a scaled-down picture of their target view, blurred.
 */
public final class BlurBitmaps {

    /**
     * Draws target into a bitmap scaled down by scaleFactor; area, in the target's coordinates,
     * keeps only that part (null keeps all). Null when the target has no picture yet. Main thread.
     */
    public static Bitmap capture(View target, float scaleFactor, Rect area) {
        if (target == null || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return null;
        }
        // A copy, so intersect, which shrinks part in place to its overlap with the target, leaves
        // the caller's area alone. No overlap gives null.
        Rect part = area != null ? new Rect(area) : new Rect(0, 0, target.getWidth(), target.getHeight());
        if (!part.intersect(0, 0, target.getWidth(), target.getHeight())) {
            return null;
        }
        // Factors below 1 count as 1, so the snapshot is never enlarged.
        float scale = Math.max(1f, scaleFactor);
        // Example: a 400 by 400 area at scale 4 gives a 100 by 100 result, and never less than 1
        // by 1.
        int width = Math.max(1, (int) (part.width() / scale));
        int height = Math.max(1, (int) (part.height() / scale));
        Bitmap whole;
        if (target instanceof TextureView) {
            // A TextureView hands over its current frame directly, already scaled to the reduced
            // size.
            whole = ((TextureView) target).getBitmap((int) (target.getWidth() / scale), (int) (target.getHeight() / scale));
        } else {
            whole = Bitmap.createBitmap((int) (target.getWidth() / scale), (int) (target.getHeight() / scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(whole);
            // Scaling the canvas makes the full-size view draw into the smaller bitmap.
            canvas.scale(1 / scale, 1 / scale);
            target.draw(canvas);
        }
        if (whole == null) {
            return null;
        }
        // The start is clamped to the last pixel and the size to what remains. Example: a 1080 by
        // 1920 target at scale 4 gives a 270 by 480 snapshot. An area at left 100, top 200 starts
        // at 25, 50, and a 100 by 100 crop fits.
        int left = Math.min((int) (part.left / scale), whole.getWidth() - 1);
        int top = Math.min((int) (part.top / scale), whole.getHeight() - 1);
        return Bitmap.createBitmap(whole, left, top, Math.min(width, whole.getWidth() - left),
                Math.min(height, whole.getHeight() - top));
    }

    /**
     * A box blur of the given radius in pixels, run across then down; returns a new bitmap.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or less returns an unblurred copy.
        if (radius > 0) {
            // The first pass runs along rows: width pixels each, step 1, with rows width apart.
            // The second runs down columns, with the two steps swapped.
            pixels = pass(pixels, width, height, radius, 1, width);
            pixels = pass(pixels, height, width, radius, width, 1);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of
     * length pixels, step apart inside a line and lineStep apart between lines.
     */
    private static int[] pass(int[] in, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is cut off at the ends, so count shrinks there: with radius 2, pixel
                // 0 averages pixels 0 to 2.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[base + k * step];
                    // The unsigned shift keeps alpha between 0 and 255; a signed shift would turn
                    // opaque alpha negative.
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                // Integer division rounds each channel down.
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }
}
