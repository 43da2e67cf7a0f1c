/*
 * Exposes the overlay styleable array so the views can read their XML attributes.
 */
package blurlayout;

import video.crop.cut.R;

/**
 * Attributes of the blur overlays: 0 blur radius, 1 crop sub-area, 2 scale factor, 3 target view,
 * 4 refresh interval.
 */
public final class BlurStyleable {
    public static final int[] BlurLayout = R.styleable.BlurLayout;
}
