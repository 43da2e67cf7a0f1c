/*
 * Pads a screen's root view by the system bar insets so content sits between the bars, and holds
 * the ad unit ids used elsewhere.
 */
package helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applied to each screen's root right after setContentView; also holds the ad unit ids.
 */
public final class ActivityLayoutHelper {

    /** Interstitial unit id (Google's public test id). */
    public static final String adUnitId = "ca-app-pub-3940256099942544/1033173712";
    /** Banner unit id (Google's public test id). */
    public static final String bannerUnitId = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Keeps the root's content clear of the system bars by padding it with their insets.
     */
    public static void applyLayout(Activity activity, ViewGroup root) {
        ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Replaces any padding the root had, and runs again whenever the insets change,
                // such as on rotation.
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                // Returned unconsumed, so child views still receive the insets.
                return windowInsets;
            }
        });
        // Asks for a fresh dispatch, so the listener runs even if insets were delivered before it
        // was set.
        ViewCompat.requestApplyInsets(root);
    }
}
