/*
 * Toggles playerOne and playerTwo together; play is also what the surface callback uses to start
 * both once they exist. Pausing unblocks the slice bar so its handles can move, and playing blocks
 * it again.
 */
package video.crop.videoblur;

import android.view.View;

import video.crop.cut.R;

/**
 * Plays or pauses the background and the foreground player together.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final EditVideoActivity activity;

    public PlayPauseClickListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Pauses only when both are playing; if either has stopped, both are restarted through
        // play.
        if (activity.playerOne.isPlaying() && activity.playerTwo.isPlaying()) {
            activity.playerOne.pause();
            activity.playerTwo.pause();
            activity.ivPlayController.setImageResource(R.drawable.play_unpress_btn);
            activity.seekBar.setSliceBlocked(false);
        } else {
            play(activity);
        }
    }

    /**
     * Starts both players inside the slice; the handles stay put while the ticks move the cursor.
     */
    public static void play(EditVideoActivity activity) {
        int position = activity.playerOne.getCurrentPosition();
        // Outside [left, right) both restart at the left handle: with 2000..8000 ms, a position of
        // 8000 seeks to 2000. Only playerOne's position is checked.
        if (position < activity.seekBar.getLeftProgress() || position >= activity.seekBar.getRightProgress()) {
            activity.playerOne.seekTo(activity.seekBar.getLeftProgress());
            activity.playerTwo.seekTo(activity.seekBar.getLeftProgress());
        }
        activity.playerOne.start();
        activity.playerTwo.start();
        activity.ivPlayController.setImageResource(R.drawable.pause_unpress_btn);
        activity.seekBar.setSliceBlocked(true);
        activity.handler.tickTask.run();
    }
}
