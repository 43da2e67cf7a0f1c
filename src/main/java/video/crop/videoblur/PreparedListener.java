/*
 * Runs once the player has prepared the video. It starts playback and makes the whole duration the
 * selected range. It then sizes tv_video so the video, with its axes swapped for quarter turns,
 * fits the screen width, or the frame's height if it would be too tall. It also loads the file's
 * info and hands it to dv_view. Everything is read from and written to the activity's fields, so
 * screenWidth, rotation, videoPath and a laid-out mainFrame have to be ready before the player
 * prepares.
 */
package video.crop.videoblur;

import android.view.ViewGroup;

import cropvideo.VideoUtils;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Once the video is prepared: the whole length is the range, and the preview is fitted into the
 * frame, as MediaPreparedListener does for the crop screen. The shown size is what the overlay
 * draws its blurred picture at.
 */
public class PreparedListener implements IMediaPlayer.OnPreparedListener {
    public final BlurVideoActivity activity;

    public PreparedListener(BlurVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        try {
            activity.mediaPlayer.start();
            activity.playbackScale = 1;
            // getDuration gives a long in milliseconds, and the int cast holds clips up to about
            // 24 days.
            activity.durationMs = (int) activity.mediaPlayer.getDuration();
            activity.rangeStartMs = 0;
            activity.rangeEndMs = activity.durationMs;
            activity.updateRangeText();

            // Rotation 90 or 270 swaps the axes.
            if (activity.rotation == 90 || activity.rotation == 270) {
                activity.videoWidth = activity.mediaPlayer.getVideoHeight();
                activity.videoHeight = activity.mediaPlayer.getVideoWidth();
            } else {
                activity.videoWidth = activity.mediaPlayer.getVideoWidth();
                activity.videoHeight = activity.mediaPlayer.getVideoHeight();
            }
            int displayWidth = activity.screenWidth;
            // Fit to width first, using integer division: a 1920x1080 video on a 1080-pixel-wide
            // screen gives 1080x607.
            int displayHeight = activity.videoHeight * activity.screenWidth / activity.videoWidth;
            int frameHeight = activity.mainFrame.getHeight();
            // If that is taller than the frame, fit to height instead. A 1080x1920 video on a 1080
            // screen would be 1920 high; in a 1500-pixel frame it becomes 1080*1500/1920 = 843
            // wide by 1500 high.
            if (displayHeight > frameHeight) {
                displayHeight = frameHeight;
                displayWidth = activity.videoWidth * frameHeight / activity.videoHeight;
            }
            ViewGroup.LayoutParams params = activity.tv_video.getLayoutParams();
            params.width = displayWidth;
            params.height = displayHeight;
            activity.tv_video.setLayoutParams(params);
            // Static fields, so the fitted size is shared by every instance of the activity class.
            BlurVideoActivity.defaultWidth = displayWidth;
            BlurVideoActivity.defaultHeight = displayHeight;

            activity.videoInfo = VideoUtils.loadVideoInfo(activity.videoPath);
            activity.dv_view.setMediaFileInfo(activity.videoInfo);
        } catch (Exception e) {
        }
    }
}
