/*
 * Exposes CustomTextView's styleable array for reading its typeface attribute.
 */
package ui;

import video.crop.cut.R;

/**
 * Styleable read by CustomTextView: index 0 is the typeface's asset path.
 */
public final class TypefaceAttrs {
    public static final int[] attrs = R.styleable.CustomTextView;
}
