/*
 * Callback that receives the newly selected colour as an int.
 */
package colorpicker;

/**
 * Told the colour a colour picker now has selected.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
