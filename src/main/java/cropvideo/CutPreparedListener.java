/*
 * Runs once the player is prepared on the cut screen. It starts playback, resets speed and the
 * start and end positions to the whole clip, then fits the video to the screen. Sizing works as on
 * the crop screen: the video first takes the full screen width, then is refitted to the height
 * above the cut and speed controls if it would be taller. No overlay is sized or offset here.
 * Sizes and video info are written back into the CutVideo fields.
 */
package cropvideo;

import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import video.crop.cut.videocrop.CutVideo;

public class CutPreparedListener implements IMediaPlayer.OnPreparedListener {
    public final CutVideo video;

    public CutPreparedListener(CutVideo v) {
        this.video = v;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        try {
            video.mediaPlayer.start();
            video.mediaPlayer.getDuration();
            video.playbackSpeed = 1;
            video.startPosition = 0;
            // The end position starts at the full clip duration, narrowed to int.
            video.endPosition = (int) video.mediaPlayer.getDuration();
            video.updateTimeLabels();

            // Obtenir el tamany del vídeo: rotate[90,270]->[width,height]
            if (video.rotation == 90 || video.rotation == 270) {
                video.videoWidth = video.mediaPlayer.getVideoHeight();
                video.videoHeight = video.mediaPlayer.getVideoWidth();
            } else {
                video.videoWidth = video.mediaPlayer.getVideoWidth();
                video.videoHeight = video.mediaPlayer.getVideoHeight();
            }
            // Height at full screen width with the aspect ratio kept; integer division truncates.
            video.displayHeight = (video.videoHeight * video.screenWidth) / video.videoWidth;

            // Ajustar la mida de la vista de textura
            ViewGroup.LayoutParams videoLayoutParams = video.textureView.getLayoutParams();
            videoLayoutParams.height = video.displayHeight;
            videoLayoutParams.width = video.screenWidth;
            video.textureView.setLayoutParams(videoLayoutParams);

            // Establir les vistes i la informació del vídeo
            video.videoInfo = VideoUtils.loadVideoInfo(video.videoPath);
            video.durView.setMediaFileInfo(video.videoInfo);

            // If the controls layout has not been measured yet, its height is 0 and the whole
            // screen height is used.
            int cutAndSpeedLayoutHeight = video.cutAndSpeedLayout.getHeight();
            int videoAreaHeight = video.screenHeight - cutAndSpeedLayoutHeight;
            video.displayWidth = video.screenWidth;
            // Corregir la mida de la vista del vídeo
            if (video.displayHeight > videoAreaHeight) {
                video.displayHeight = videoAreaHeight;
                // Width is scaled to keep the aspect ratio. For example, a 1080x1920 frame in a
                // 1500-pixel area gives 1080 * 1500 / 1920 = 843.
                video.displayWidth = (video.videoWidth * videoAreaHeight) / video.videoHeight;
                ViewGroup.LayoutParams cutVideoParams = video.videoLayout.getLayoutParams();
                cutVideoParams.width = video.displayWidth;
                cutVideoParams.height = videoAreaHeight;
                video.videoLayout.setLayoutParams(cutVideoParams);
                // The texture view gets the same fitted size as its container so the picture fills
                // it exactly.
                ViewGroup.LayoutParams textureParams = video.textureView.getLayoutParams();
                textureParams.width = video.displayWidth;
                textureParams.height = videoAreaHeight;
                video.textureView.setLayoutParams(textureParams);
            }
        } catch (Exception e) {
        }
    }
}
