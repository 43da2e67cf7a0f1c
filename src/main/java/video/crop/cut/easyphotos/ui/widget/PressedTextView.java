/*
 * Scales the text up while it is pressed and back on release. Each change replaces animatorSet
 * with a new set that animates scaleX and scaleY together, after cancelling any set still running,
 * so two sets never drive the scale at once. pressState records whether the last set built was the
 * grow (1) or the shrink (2), and the release branch runs only when it is 1. Repeated unpressed
 * calls therefore return early instead of restarting the shrink. pressedScale is read each time a
 * set is built, so a new value applies from the next press.
 */
package video.crop.cut.easyphotos.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 基于手指按下会有动画效果的TextView
 */
public class PressedTextView extends AppCompatTextView {
    public float pressedScale = 1.1F;//缩放系数

    public int pressState = 1;//动画状态：1是开始状态，2是恢复状态
    public AnimatorSet animatorSet;//视图缩放动画

    public PressedTextView(Context context) {
        super(context);
    }

    public PressedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // 如果pressed ==true
        if (isPressed()) {
            pressState = 1;
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            // Each press and release gets a new set, so earlier animators don't run again with it.
            // Its 5 ms duration applies to both child animators.
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(5);
            // Each grow starts from 1 rather than the current scale, so a press during a running
            // shrink jumps to normal size before growing.
            ObjectAnimator scaleBigX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1, pressedScale});
            ObjectAnimator scaleBigY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1, pressedScale});
            animatorSet.play(scaleBigX).with(scaleBigY);
            animatorSet.start();
        } else {
            // Unpressed calls that follow a shrink stop here. The field starts at 1, so a release
            // before any press still runs the shrink from pressedScale.
            if (pressState != 1) {
                return;
            }
            pressState = 2;
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(5);
            ObjectAnimator scaleBigX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{pressedScale, 1});
            ObjectAnimator scaleBigY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{pressedScale, 1});
            animatorSet.play(scaleBigX).with(scaleBigY);
            animatorSet.start();
        }
    }

    public void setPressedScale(float pressedScale) {
        this.pressedScale = pressedScale;
    }
}
