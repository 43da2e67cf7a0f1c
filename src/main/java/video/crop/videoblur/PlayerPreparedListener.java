/*
 * Once the player is prepared, starts it, resets speed and the cut range to the whole video, and
 * sizes the texture view and blur overlay to the video's aspect ratio at screen width, shrinking
 * to the space between the bars when that is too tall. It then centres the overlay's box
 * vertically through its margins and, after layout, fits the box to the shown size; the time strip
 * gets the video's info too.
 */
package video.crop.videoblur;

import android.view.View;
import android.view.ViewGroup;

import cropvideo.VideoUtils;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Sizes the player and the blur box below the action bar and above the controls once the video is
 * prepared, as MediaPreparedListener does for the crop screen.
 */
public class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    public final SquareCropVideoActivity activity;

    public PlayerPreparedListener(SquareCropVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        try {
            activity.mediaPlayer.start();
            activity.speed = 1;
            activity.rangeStart = 0;
            activity.rangeEnd = (int) activity.mediaPlayer.getDuration();
            activity.updateCutTimes();

            // Rotation 90 or 270 swaps the axes.
            if (activity.rotation == 90 || activity.rotation == 270) {
                activity.cropSourceWidth = activity.mediaPlayer.getVideoHeight();
                activity.cropSourceHeight = activity.mediaPlayer.getVideoWidth();
            } else {
                activity.cropSourceWidth = activity.mediaPlayer.getVideoWidth();
                activity.cropSourceHeight = activity.mediaPlayer.getVideoHeight();
            }
            int displayWidth = activity.screenWidth;
            // Width-fitted height with integer division: a 1920x1080 source on a 1080 px screen
            // gives 607.
            int displayHeight = activity.cropSourceHeight * activity.screenWidth / activity.cropSourceWidth;
            ViewGroup.LayoutParams textureParams = activity.textureView.getLayoutParams();
            textureParams.width = displayWidth;
            textureParams.height = displayHeight;
            activity.textureView.setLayoutParams(textureParams);

            activity.videoInfo = VideoUtils.loadVideoInfo(activity.videoPath);
            activity.durView.setMediaFileInfo(activity.videoInfo);

            // Too tall for the space between the bars: fitted to the height instead.
            int areaHeight = activity.screenHeight - activity.cutAndSpeedLayout.getHeight()
                    - activity.actionBarLayout.getHeight();
            if (displayHeight > areaHeight) {
                displayHeight = areaHeight;
                // Example: a 1080x1920 source on a 1080 px screen with area 1500 is 1920 tall, too
                // tall, so width becomes 1080 * 1500 / 1920 = 843.
                displayWidth = activity.cropSourceWidth * areaHeight / activity.cropSourceHeight;
                for (View view : new View[]{activity.videoLayout, activity.cutBlurView, activity.textureView}) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = displayWidth;
                    params.height = areaHeight;
                    view.setLayoutParams(params);
                }
            }

            // The box stays on the video, which the layout centres in the area.
            int offsetTop = (areaHeight - displayHeight) / 2;
            activity.cutBlurView.marginLeft = 0;
            activity.cutBlurView.marginRight = 0;
            activity.cutBlurView.marginTop = offsetTop;
            // The odd pixel goes to the bottom: area 1500 and height 607 give top 446 and bottom
            // 447.
            activity.cutBlurView.marginBottom = areaHeight - displayHeight - offsetTop;
            activity.cutBlurView.updateLayoutBounds();
            activity.cutBlurView.invalidate();
            // After the new size is laid out, the box takes the video's proportions.
            final int width = displayWidth;
            final int height = displayHeight;
            activity.cutBlurView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.cutBlurView.adjustToImageSize(width, height);
                }
            }, 1);
        } catch (Exception e) {
        }
    }
}
