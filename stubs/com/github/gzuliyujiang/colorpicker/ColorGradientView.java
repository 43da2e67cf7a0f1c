/*
 * Stand-in for the colour picker library com.github.gzuliyujiang.colorpicker (not served): a
 * working picker written for this app's calls.
 */
package com.github.gzuliyujiang.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue across, saturation down, at full brightness; a touch picks the colour under the finger.
 */
public class ColorGradientView extends View {
    /** The colour as hue (0-360), saturation and brightness (0-1). */
    public final float[] hsv = {0, 0, 1};
    public Drawable pointer;
    public OnColorChangedListener listener;
    public final Paint paint = new Paint();

    public ColorGradientView(Context context) {
        super(context);
    }

    public ColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointerDrawable(int resId) {
        pointer = getContext().getDrawable(resId);
        invalidate();
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the colour from a point of the view. */
    public void pick(float fractionX, float fractionY) {
        hsv[0] = 360 * fractionX;
        hsv[1] = 1 - fractionY;
        hsv[2] = 1;
    }

    /** Where the current colour sits, as fractions of the width and height. */
    public float[] position() {
        return new float[]{hsv[0] / 360, 1 - hsv[1]};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        float x = Math.max(0, Math.min(1, event.getX() / getWidth()));
        float y = Math.max(0, Math.min(1, event.getY() / getHeight()));
        pick(x, y);
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{60 * i, 1, 1});
        }
        paint.setShader(new LinearGradient(0, 0, width, 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(new LinearGradient(0, 0, 0, height, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        if (pointer != null) {
            float[] at = position();
            int x = (int) (at[0] * width);
            int y = (int) (at[1] * height);
            int half = pointer.getIntrinsicWidth() / 2;
            pointer.setBounds(x - half, y - half, x + half, y + half);
            pointer.draw(canvas);
        }
    }
}
