/*
 * Reuses FFmpegSaveCallback with the crop screen's outPutCutPath as the file to scan and open.
 */
package video.crop.videoblur;

/**
 * Progress of the blur job; the result opens in the player.
 */
public class CutProcessCallback extends FFmpegSaveCallback {

    public CutProcessCallback(SquareCropVideoActivity activity) {
        super(activity, activity.outPutCutPath);
    }
}
