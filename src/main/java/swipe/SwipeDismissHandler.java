package swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.Objects;

import m0.x_2;

import n0.d_2;

/**
 * Handles the action only when behavior.s accepts the view; otherwise returns false so the action
 * stays unhandled.
 */
public class SwipeDismissHandler implements d_2 {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissHandler(SwipeDismissBehavior customBehavior) {
        this.behavior = customBehavior;
    }

    @Override
    public boolean a(View swipeView, d_2.a_2 arguments) {
        if (this.behavior.s(swipeView)) {
            // Layout direction 1 is right-to-left
            boolean isRtl = x_2.e_2.d(swipeView) == 1;
            // Slide the view off to the left or right depending on swipe direction and layout direction
            boolean dismissToLeft = behavior.c == 0 && isRtl || behavior.c == 1 && !isRtl;
            int width = swipeView.getWidth();
            // The argument is the view's full width, negated when dismissToLeft holds: a 300 px
            // view gets -300 or 300.
            x_2.n(swipeView, dismissToLeft ? -width : width);
            swipeView.setAlpha(0f);
            Objects.requireNonNull(behavior);
            return true;
        }
        return false;
    }
}
