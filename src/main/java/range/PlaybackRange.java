/*
 * Mutable start and end pair held as two plain public fields.
 */
package range;

/**
 * The chosen slice of a video, in milliseconds.
 */
public class PlaybackRange {
    public int start;
    public int end;
}
