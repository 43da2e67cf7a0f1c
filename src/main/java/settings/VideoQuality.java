/*
 * Output quality choice; one preset, SSD, is defined.
 */
package settings;

/**
 * Output quality preset of the editor.
 */
public enum VideoQuality {
    SSD
}
