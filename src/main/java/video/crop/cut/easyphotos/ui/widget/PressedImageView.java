/*
 * Shrinks the image while it is pressed and restores full size on release by setting both scale
 * axes directly, with no animation. The factor is a public field, also set through setScaleSize,
 * and is read at each press, so a change applies from the next press on.
 */
package video.crop.cut.easyphotos.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ①手指按下图片，图片会变小
 * ②手指抬起之后，图片会恢复原状
 */
public class PressedImageView extends AppCompatImageView {
    // 缩放系数
    public float scaleOnPress = 0.97F;

    public PressedImageView(Context ctx) {
        super(ctx);
    }

    public PressedImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public PressedImageView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // 如果pressed ==true
        if (isPressed()) {
            // 指定缩放系数
            setScaleX(scaleOnPress);
            setScaleY(scaleOnPress);
        } else {
            // 恢复原始大小
            setScaleX(1.0F);
            setScaleY(1.0F);
        }
    }

    public void setScaleSize(float size) {
        scaleOnPress = size;
    }
}
