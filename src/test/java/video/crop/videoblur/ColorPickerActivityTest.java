/*
 * Checks under Robolectric that both ways of picking a colour on ColorPickerActivity reach the
 * button's text colour. A tap on the screen's own panel sets it at once. The button instead opens
 * the ColorPicker dialog, where a tap on its panel and then its OK button set the colour.
 */
package video.crop.videoblur;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.gzuliyujiang.colorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import video.crop.cut.R;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerActivityTest {

    /**
     * Lays the view out 300 wide and 200 high first, so each x is read against that width; a
     * ColorGradientView ignores touches while its size is 0. Only a down event is sent, and
     * ColorGradientView picks on any event.
     */
    static void tap(View view, float x, float y) {
        view.layout(0, 0, 300, 200);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void panelAndDialogTintTheButton() {
        ColorPickerActivity screen = Robolectric.buildActivity(ColorPickerActivity.class).setup().get();
        Button button = screen.findViewById(R.id.color_picker_button);
        // A third across is hue 120 (green), the top row full saturation.
        tap(screen.findViewById(R.id.color_picker_panel), 100, 0);
        // Hue 120 at full saturation and brightness is pure green, so the text colour is opaque
        // 0x00FF00.
        assertEquals(0xFF00FF00, button.getCurrentTextColor());

        button.performClick();
        ColorPicker picker = (ColorPicker) ShadowDialog.getLatestDialog();
        assertEquals(-8390657, picker.colorView.getColor());
        // Two thirds across is hue 240 (blue); OK hands it, at the bar's brightness, to the button.
        tap(picker.colorView, 200, 0);
        ((ViewGroup) picker.colorView.getParent()).getChildAt(2).performClick();
        // Child 2 of the dialog's vertical layout is OK, after the panel and the bar. The bar
        // keeps its own brightness, so a pure blue result shows that brightness is full.
        assertEquals(0xFF0000FF, button.getCurrentTextColor());
    }
}
