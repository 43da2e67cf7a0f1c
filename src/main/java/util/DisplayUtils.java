/*
 * Converts dp to pixels from the system density, so no Context is needed; 16 dp at density 2.625
 * gives 42.
 */
package util;

import android.content.res.Resources;

public final class DisplayUtils {

    /**
     * dp to whole pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
