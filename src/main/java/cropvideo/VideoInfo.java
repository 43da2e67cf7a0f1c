/*
 * Plain holder for a video's path, duration and rotation, filled by loadVideoInfo.
 */
package cropvideo;

public class VideoInfo {
    public long duration;
    public String path;
    public int rotation;
}
