/*
 * Draws colors as equal-width cells across the view and raises to full height every cell whose
 * value equals selectedColor. When a finger lifts, it picks the cell under it, redraws and tells
 * the listener. Selection is kept as a colour value, not an index. So duplicate colours are all
 * drawn raised, and a colour not in the array leaves no cell raised.
 */
package video.crop.videoblur.uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import colorpicker.ColorChangeListener;

/**
 * A row of colour cells; a touch selects the cell under the finger.
 */
public class LineColorPicker extends View {
    public int[] colors = new int[0];
    public int selectedColor;
    public ColorChangeListener listener;
    public final Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getColor() {
        return selectedColor;
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() <= 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The cell index comes from x: with 5 colours on a 500-pixel view, x = 230 gives
            // 230*5/500 = 2. The clamp catches touches past either edge.
            int cell = (int) (event.getX() * colors.length / getWidth());
            setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, cell))]);
            if (listener != null) {
                listener.onColorChanged(selectedColor);
            }
        }
        // True is also returned for DOWN and MOVE, so the view keeps getting the gesture until UP.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) Math.max(1, colors.length);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // The selected cell is drawn full height, the others leave a band free.
            float top = colors[i] == selectedColor ? 0 : getHeight() / 4f;
            canvas.drawRect(i * cell, top, (i + 1) * cell, getHeight(), paint);
        }
    }
}
