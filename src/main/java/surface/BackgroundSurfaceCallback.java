/*
 * Creates the muted background player when its surface appears, preparing it synchronously. It
 * starts both players through PlayPauseClickListener if the other player already exists. Failures
 * are printed and leave playback unstarted.
 */
package surface;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import video.crop.videoblur.EditVideoActivity;
import video.crop.videoblur.PlayPauseClickListener;

/**
 * Plays the video, muted, on the square background surface once it exists.
 */
public class BackgroundSurfaceCallback implements SurfaceHolder.Callback {
    public final EditVideoActivity activity;

    public BackgroundSurfaceCallback(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            activity.playerOne = new MediaPlayer();
            activity.playerOne.setDataSource(EditVideoActivity.videoPath);
            activity.playerOne.setDisplay(holder);
            // Zero on both channels keeps this copy of the video silent.
            activity.playerOne.setVolume(0, 0);
            // prepare blocks this thread until the file is ready to play.
            activity.playerOne.prepare();
            // The foreground, when ready first, waits for this one.
            if (activity.playerTwo != null) {
                PlayPauseClickListener.play(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
