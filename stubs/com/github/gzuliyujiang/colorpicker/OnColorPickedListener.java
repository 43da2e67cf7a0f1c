/*
 * Stand-in for the colour picker library com.github.gzuliyujiang.colorpicker (not served): a
 * working picker written for this app's calls.
 */
package com.github.gzuliyujiang.colorpicker;

public interface OnColorPickedListener {
    void onColorPicked(int color);
}
