/*
 * Creates and prepares the foreground MediaPlayer on the activity each time its surface is
 * created, then wires the slice bar: its maximum comes from the video's duration, and handle moves
 * update songrange and the two time labels. Playback starts here only when the background player
 * already exists.
 */
package video.crop.videoblur;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import video.crop.videoblur.customlayout.VideoSliceSeekBar;

/**
 * Plays the video on the foreground surface once it exists; its length becomes the slice bar's
 * range, whose handles set the export's range and the two time labels.
 */
public class ForegroundSurfaceCallback implements SurfaceHolder.Callback {
    public final EditVideoActivity activity;

    public ForegroundSurfaceCallback(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            activity.playerTwo = new MediaPlayer();
            activity.playerTwo.setDataSource(EditVideoActivity.videoPath);
            activity.playerTwo.setDisplay(holder);
            // prepare is synchronous, so getDuration below has a value once it returns.
            activity.playerTwo.prepare();
            activity.seekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                @Override
                public void onSliceChanged(int leftProgress, int rightProgress) {
                    // Handle positions are in the same milliseconds as the duration that sets the
                    // bar's maximum.
                    activity.songrange.start = leftProgress;
                    activity.songrange.end = rightProgress;
                    activity.tvLeftProgress.setText(EditVideoActivity.formatTime(leftProgress));
                    activity.tvRightProgress.setText(EditVideoActivity.formatTime(rightProgress));
                }
            });
            activity.seekBar.setMaxValue(activity.playerTwo.getDuration());
            // The background, when ready first, waits for this one.
            if (activity.playerOne != null) {
                PlayPauseClickListener.play(activity);
            }
        } catch (Exception e) {
            // Failures are only printed.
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
