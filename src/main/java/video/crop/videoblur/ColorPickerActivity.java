/*
 * Shows a colour gradient panel, a brightness bar and a button that opens a full ColorPicker
 * dialog, all of which only recolour that button's text. The activity is the listener for both
 * gradient views, and it forwards panel changes to the brightness bar. No colour is stored or
 * returned to a caller.
 */
package video.crop.videoblur;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.gzuliyujiang.colorpicker.BrightnessGradientView;
import com.github.gzuliyujiang.colorpicker.ColorGradientView;
import com.github.gzuliyujiang.colorpicker.ColorPicker;
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener;
import com.github.gzuliyujiang.colorpicker.OnColorPickedListener;

public class ColorPickerActivity extends BackAbleActivity implements View.OnClickListener, OnColorChangedListener {

    public Button colorButton;
    public BrightnessGradientView brightnessView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(video.crop.cut.R.layout.activity_picker_color);
        colorButton = findViewById(video.crop.cut.R.id.color_picker_button);
        colorButton.setOnClickListener(this);

        ColorGradientView colorGradientView = findViewById(video.crop.cut.R.id.color_picker_panel);
        colorGradientView.setPointerDrawable(android.R.drawable.ic_menu_compass);
        // Same starting colour as the colour dialog in BlurVideoActivity.
        colorGradientView.setColor(-8390657);
        colorGradientView.setOnColorChangedListener(this);


        brightnessView = findViewById(video.crop.cut.R.id.color_picker_bright);
        brightnessView.setColor(-13143177);
        brightnessView.setOnColorChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == video.crop.cut.R.id.color_picker_button) {
            ColorPicker picker = new ColorPicker(this);
            picker.initColor = -8390657;
            if (picker.initialized) {
                picker.colorView.setColor(-8390657);
            }
            // Only the button's text colour changes; nothing is saved.
            picker.onColorPickedListener = new OnColorPickedListener() {
                @Override
                public void onColorPicked(int selectedColor) {
                    colorButton.setTextColor(selectedColor);
                }
            };
            picker.show();
        }
    }

    @Override
    public void onColorChanged(ColorGradientView view, int currentColor) {
        if (view.getId() == video.crop.cut.R.id.color_picker_panel) {
            brightnessView.setColor(currentColor);
        }
        colorButton.setTextColor(currentColor);
    }
}
