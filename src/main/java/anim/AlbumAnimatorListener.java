/*
 * Takes the album list out of layout once its hide animation finishes, so the list stays visible
 * while it animates.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import video.crop.cut.easyphotos.ui.PuzzleSelectorActivity;

/**
 * Hides the album list once its hide animation has ended.
 */
public class AlbumAnimatorListener extends AnimatorListenerAdapter {
    public final PuzzleSelectorActivity activity;

    public AlbumAnimatorListener(PuzzleSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so a cancelled hide still leaves the list gone.
        activity.albumRootView.setVisibility(View.GONE);
    }
}
