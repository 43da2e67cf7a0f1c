/*
 * Removes the single screen's album list from layout when its hide animation ends, so it stays
 * shown until then.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import video.crop.cut.easyphotos.ui.PuzzleSingleActivity;

/**
 * Hides the album list once its hide animation has ended.
 */
public class AlbumAnimatorListenerSingle extends AnimatorListenerAdapter {
    public final PuzzleSingleActivity activity;

    public AlbumAnimatorListenerSingle(PuzzleSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation also ends here, so the list is gone either way.
        activity.albumRootView.setVisibility(View.GONE);
    }
}
