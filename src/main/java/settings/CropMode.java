/*
 * Crop fitting options; only filling the frame is defined.
 */
package settings;

/**
 * How a picked video is fitted into the crop frame.
 */
public enum CropMode {
    FILL
}
