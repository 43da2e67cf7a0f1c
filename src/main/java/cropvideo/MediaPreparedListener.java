/*
 * Runs once the player is prepared on the media crop screen. It starts playback, resets speed and
 * the start and end positions to the whole clip, fits the video into the height left after the
 * control panel and action bar, and centres it vertically. The resulting offsets become the crop
 * overlay's paddings. A delayed step then greys the original button and gives the overlay the
 * final video size. Values are read from and written back into the activity's fields. Any
 * exception stops the setup at that step without a report.
 */
package cropvideo;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import video.crop.cut.R;
import video.crop.cut.videocrop.MediaCropVideoActivity;

public class MediaPreparedListener implements IMediaPlayer.OnPreparedListener {
    public final MediaCropVideoActivity activity;

    public MediaPreparedListener(MediaCropVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        try {
            activity.player.start();
            activity.player.getDuration();
            activity.playbackSpeed = 1;
            activity.startPosition = 0;
            // The end position starts at the full clip duration, narrowed to int.
            activity.endPosition = (int) activity.player.getDuration();
            activity.updateTimeLabels();

            // Obtener el tamaño del video: rotate[90,270]->[width,height]
            if (activity.rotation == 90 || activity.rotation == 270) {
                // At 90 or 270 degrees the frame is shown sideways, so the displayed width is the
                // stored height.
                activity.videoWidth = activity.player.getVideoHeight();
                activity.videoHeight = activity.player.getVideoWidth();
            } else {
                activity.videoWidth = activity.player.getVideoWidth();
                activity.videoHeight = activity.player.getVideoHeight();
            }
            // Height at full screen width with the aspect ratio kept. For example, 1920x1080 on a
            // 1080-wide screen gives 607.
            activity.displayHeight = (activity.videoHeight * activity.screenWidth) / activity.videoWidth;

            // Ajustar el tamaño del TextureView
            ViewGroup.LayoutParams videoLayoutParams = activity.textureView.getLayoutParams();
            videoLayoutParams.height = activity.displayHeight;
            videoLayoutParams.width = activity.screenWidth;
            activity.textureView.setLayoutParams(videoLayoutParams);

            // Establecer las vistas y la información del video
            activity.videoInfo = VideoUtils.loadVideoInfo(activity.videoPath);
            activity.durView.setMediaFileInfo(activity.videoInfo);

            int controlHeight = activity.controlLayout.getHeight();
            int actionBarHeight = activity.actionBarLayout.getHeight();
            // The usable height removes both bars, for example 2000 - 200 - 150 = 1650. Both bars
            // must already be laid out, or they count as 0.
            int screenAreaHeight = activity.screenHeight - controlHeight - actionBarHeight;
            activity.displayWidth = activity.screenWidth;
            // Corregir tamaño de la vista del video
            if (activity.displayHeight > screenAreaHeight) {
                Log.e("==Ok==", "==1==");
                activity.displayHeight = screenAreaHeight;
                // Width is scaled by the same ratio. For example, a 1080x1920 frame in 1650 pixels
                // gives 1080 * 1650 / 1920 = 928.
                activity.displayWidth = (activity.videoWidth * screenAreaHeight) / activity.videoHeight;
                // Container, overlay and texture view all receive the fitted size so they stay
                // aligned.
                ViewGroup.LayoutParams cutVideoParams = activity.videoLayout.getLayoutParams();
                cutVideoParams.width = activity.displayWidth;
                cutVideoParams.height = screenAreaHeight;
                activity.videoLayout.setLayoutParams(cutVideoParams);
                ViewGroup.LayoutParams layoutParams = activity.cutView.getLayoutParams();
                layoutParams.width = activity.displayWidth;
                layoutParams.height = screenAreaHeight;
                activity.cutView.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams textureParams = activity.textureView.getLayoutParams();
                textureParams.width = activity.displayWidth;
                textureParams.height = screenAreaHeight;
                activity.textureView.setLayoutParams(textureParams);
            }
            Log.e("==No==", "==2==");
            activity.offsetLeft = 0;
            activity.offsetRight = 0;
            // Centres the video in the usable area. For example, (2000 - 200 - 150 - 607) / 2 =
            // 521 above and the remaining 522 below.
            activity.offsetTop = (activity.screenHeight - controlHeight - actionBarHeight - activity.displayHeight) / 2;
            // Bottom offset takes the remainder, so top, video and bottom always add up to the
            // usable height even when the halving truncates.
            activity.offsetBottom = screenAreaHeight - activity.displayHeight - activity.offsetTop;

            // Ajustar el recorte final para centrar el video y luego cargar con un retraso de 1ms
            activity.cutView.paddingLeft = 0;
            activity.cutView.paddingTop = activity.offsetTop;
            activity.cutView.paddingRight = 0;
            activity.cutView.paddingBottom = activity.offsetBottom;
            // Paddings are assigned before resetBounds so the reset uses the new offsets.
            activity.cutView.resetBounds();
            activity.cutView.invalidate();
            activity.cutView.setVisibility(View.VISIBLE);
            // Retraso temporal de 1ms para asignar la corrección
            activity.cutView.postDelayed(new Runnable() {
                public void run() {
                    Log.e("===Width==", "==" + activity.textureView.getLayoutParams().width);
                    Log.e("===Height==", "==" + activity.textureView.getLayoutParams().height);
                    ButtonColors.setButtonColor(activity, R.color.gray_bg, activity.originalButton);
                    // The texture view's layout params hold the fitted size whichever branch ran,
                    // so the overlay gets the on-screen video size.
                    activity.cutView.setVideoSize(activity.textureView.getLayoutParams().width, activity.textureView.getLayoutParams().height);
                }
            }, 1);
        } catch (Exception e) {
        }
    }
}
