/*
 * Boots the launcher activity under Robolectric and advances the main looper three seconds so the
 * splash's delayed hand-off can run. It then builds whichever activity the splash started, using
 * the same intent the splash sent. Finally it prints that screen's class name and its shown texts
 * to standard output.
 */
package video.crop.cut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app from its launcher under Robolectric, lets the splash end and prints the screen it
 * reaches with that screen's visible texts (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(CropInit.class).setup().get();
        // If the splash posts its hand-off later than three simulated seconds,
        // getNextStartedActivity returns null and the getComponent call below throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first. isShown is false whenever the view or any ancestor is not
     * visible, so one hidden view skips its whole subtree. Empty TextViews print nothing, and
     * buttons print because they extend TextView.
     */
    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
