/*
 * Stand-in for the colour picker library com.github.gzuliyujiang.colorpicker (not served): a
 * working picker written for this app's calls.
 */
package com.github.gzuliyujiang.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog with the colour panel, the brightness bar and an OK button that hands the colour to
 * onColorPickedListener.
 */
public class ColorPicker extends Dialog implements OnColorChangedListener {
    public int initColor = 0xFFFF0000;
    /** True once the dialog's views exist. */
    public boolean initialized;
    public ColorGradientView colorView;
    public BrightnessGradientView brightnessView;
    public OnColorPickedListener onColorPickedListener;

    public ColorPicker(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        if (!initialized) {
            int size = (int) (240 * getContext().getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            colorView = new ColorGradientView(getContext());
            brightnessView = new BrightnessGradientView(getContext());
            Button ok = new Button(getContext());
            ok.setText(android.R.string.ok);
            content.addView(colorView, new LinearLayout.LayoutParams(size, size));
            content.addView(brightnessView, new LinearLayout.LayoutParams(size, size / 6));
            content.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            colorView.setColor(initColor);
            brightnessView.setColor(initColor);
            brightnessView.hsv[2] = colorView.hsv[2];
            colorView.setOnColorChangedListener(this);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onColorPickedListener != null) {
                        onColorPickedListener.onColorPicked(brightnessView.getColor());
                    }
                    dismiss();
                }
            });
            setContentView(content);
            initialized = true;
        }
        super.show();
    }

    @Override
    public void onColorChanged(ColorGradientView view, int color) {
        brightnessView.setColor(color);
    }
}
