/*
 * Runs once the player is prepared on the crop screen. It starts playback, resets speed and the
 * trim range to the whole clip, then sizes the video views to fit the screen. It reads the
 * activity's screen size, rotation and view references and writes back the video size, display
 * size and offsets, which become the crop overlay's paddings. The video is first fitted to the
 * screen width, and if that is taller than the area above the controls it is refitted to that
 * height. Any exception ends the setup at that step without a report.
 */
package cropvideo;

import android.view.View;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import video.crop.cut.videocrop.CropVideoActivity;

public class CropPreparedListener implements IMediaPlayer.OnPreparedListener {
    public final CropVideoActivity activity;

    public CropPreparedListener(CropVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        try {
            activity.mediaPlayer.start();
            activity.mediaPlayer.getDuration();
            activity.playbackSpeed = 1;
            activity.rawStartTime = 0;
            // The trim end starts at the full clip duration, narrowed to int.
            activity.rawEndTime = (int) activity.mediaPlayer.getDuration();
            activity.updateTimeLabels();

            // Obtenir el tamany del vídeo: rotate[90,270]->[width,height]
            if (activity.rotation == 90 || activity.rotation == 270) {
                // At 90 or 270 degrees the frame is shown sideways, so width and height are
                // swapped to match what appears on screen.
                activity.videoWidth = activity.mediaPlayer.getVideoHeight();
                activity.videoHeight = activity.mediaPlayer.getVideoWidth();
            } else {
                activity.videoWidth = activity.mediaPlayer.getVideoWidth();
                activity.videoHeight = activity.mediaPlayer.getVideoHeight();
            }
            // Height at full screen width with the aspect ratio kept. For example, a 1920x1080
            // frame on a 1080-wide screen gives 1080 * 1080 / 1920 = 607, truncated by integer
            // division.
            activity.displayHeight = (activity.videoHeight * activity.screenWidth) / activity.videoWidth;

            // Ajustar la mida de la vista de textura
            ViewGroup.LayoutParams videoLayoutParams = activity.textureView.getLayoutParams();
            videoLayoutParams.height = activity.displayHeight;
            videoLayoutParams.width = activity.screenWidth;
            activity.textureView.setLayoutParams(videoLayoutParams);

            // Establir les vistes i la informació del vídeo
            activity.videoInfo = VideoUtils.loadVideoInfo(activity.videoPath);
            activity.durView.setMediaFileInfo(activity.videoInfo);

            // The controls panel must already be laid out here; if it is not, its height reads 0
            // and the whole screen height counts as video area.
            int cutAndSpeedLayoutHeight = activity.cutAndSpeedLayout.getHeight();
            int videoAreaHeight = activity.screenHeight - cutAndSpeedLayoutHeight;
            activity.displayWidth = activity.screenWidth;
            // Corregir la mida de la vista del vídeo
            if (activity.displayHeight > videoAreaHeight) {
                activity.displayHeight = videoAreaHeight;
                // Width is scaled by the same ratio so the refitted video keeps its shape. For
                // example, a 1080x1920 frame in a 1500-pixel area gives 1080 * 1500 / 1920 = 843.
                activity.displayWidth = (activity.videoWidth * videoAreaHeight) / activity.videoHeight;
                // The container, crop overlay and texture view all get the same fitted size so the
                // overlay lines up with the picture.
                ViewGroup.LayoutParams cutVideoParams = activity.videoLayout.getLayoutParams();
                cutVideoParams.width = activity.displayWidth;
                cutVideoParams.height = videoAreaHeight;
                activity.videoLayout.setLayoutParams(cutVideoParams);
                ViewGroup.LayoutParams layoutParams = activity.cutView.getLayoutParams();
                layoutParams.width = activity.displayWidth;
                layoutParams.height = videoAreaHeight;
                activity.cutView.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams textureParams = activity.textureView.getLayoutParams();
                textureParams.width = activity.displayWidth;
                textureParams.height = videoAreaHeight;
                activity.textureView.setLayoutParams(textureParams);
            }
            activity.offsetLeft = 0;
            activity.offsetRight = 0;
            // Splits the spare height above and below, which centres the video; the bottom takes
            // the odd pixel.
            activity.offsetTop = (activity.screenHeight - cutAndSpeedLayoutHeight - activity.displayHeight) / 2;
            activity.offsetBottom = videoAreaHeight - activity.displayHeight - activity.offsetTop;

            // The paddings are assigned before resetBounds so the reset sees the new offsets.
            activity.cutView.paddingLeft = 0;
            activity.cutView.paddingTop = activity.offsetTop;
            activity.cutView.paddingRight = 0;
            activity.cutView.paddingBottom = activity.offsetBottom;
            activity.cutView.resetBounds();
            activity.cutView.invalidate();
            activity.cutView.setVisibility(View.VISIBLE);
            // Tiempo temporal de 1ms hasta asignar corrección
            activity.cutView.postDelayed(new Runnable() {
                public void run() {
                    activity.selectRatio(4);
                }
            }, 1);
        } catch (Exception e) {
        }
    }
}
