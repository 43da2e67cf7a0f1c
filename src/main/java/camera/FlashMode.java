/*
 * Turns the flash on or off for a recording.
 */
package camera;

/**
 * Flash setting of a recording.
 */
public enum FlashMode {
    ON,
    OFF
}
