/*
 * Stand-in for the colour picker library com.github.gzuliyujiang.colorpicker (not served): a
 * working picker written for this app's calls.
 */
package com.github.gzuliyujiang.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * A bar from black to the given colour; a touch picks the brightness under the finger.
 */
public class BrightnessGradientView extends ColorGradientView {

    public BrightnessGradientView(Context context) {
        super(context);
    }

    public BrightnessGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the colour's hue and saturation; the brightness picked on the bar stays. */
    @Override
    public void setColor(int color) {
        float brightness = hsv[2];
        Color.colorToHSV(color, hsv);
        hsv[2] = brightness;
        invalidate();
    }

    @Override
    public void pick(float fractionX, float fractionY) {
        hsv[2] = fractionX;
    }

    @Override
    public float[] position() {
        return new float[]{hsv[2], 0.5f};
    }

    @Override
    public void onDraw(Canvas canvas) {
        int full = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1});
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK, full, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setShader(null);
    }
}
