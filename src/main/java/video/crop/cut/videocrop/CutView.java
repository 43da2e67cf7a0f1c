/*
 * Draws a resizable crop frame over the video area, with a border, a rule-of-thirds grid and thick
 * corner handles, and lets touches move the frame or drag its edges. The frame is stored as four
 * edge coordinates that are meant to stay inside the view minus four insets. onMeasure sets a
 * default frame on the first measurement, setVideoSize replaces it with the largest frame of the
 * video's ratio, and onTouchEvent edits it. Once a video size is set, edge drags keep that ratio.
 * getCutArr reports the frame relative to the inset origin.
 */
package video.crop.cut.videocrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import video.crop.cut.R;

public class CutView extends View {

    public Paint paint;

    /**
     * Frame edges in view pixels: the state that onDraw paints and onTouchEvent edits.
     */
    public float leftEdge;
    public float rightEdge;
    public float topEdge;
    public float bottomEdge;

    /**
     * Last touch point; it moves forward after each move event, so each move applies only the
     * change since the previous event.
     */
    public float downX;
    public float downY;
    /**
     * Zero until setVideoSize is called; while it is zero, edge drags do not keep any ratio.
     */
    public int videoWidth = 0, videoHeight = 0;

    /**
     * Which edges the current gesture moves. They are chosen on ACTION_DOWN and cleared on
     * ACTION_UP or ACTION_CANCEL. A corner sets one horizontal and one vertical flag, and
     * dragWhole is set only when none of the four is set.
     */
    public boolean dragLeft;
    public boolean dragRight;
    public boolean dragTop;
    public boolean dragBottom;
    public boolean dragWhole;

    /**
     * Zero until the first measurement, which is how onMeasure tells that the default frame is not
     * yet set.
     */
    public int viewWidth; // View的宽度
    public int viewHeight; // View的高度

    // 四角手柄的长度，也是按下时判定边线的距离
    public int handleLength;

    public float paddingLeft; // 距离左边的padding
    public float paddingRight; // 距离右边的padding
    public float paddingTop; // 距离上面的padding
    public float paddingBottom; // 距离下面的padding

    public int strokeWidth; // 线条的粗细
    public int borderWidth;

    /**
     * Reads the insets and stroke widths from dimension resources, truncating each to whole
     * pixels, and sets up the white anti-aliased stroke paint that all drawing shares. Every
     * constructor calls it, so the fields are ready before the first measurement.
     */
    public final void initialize() {

        paddingLeft = (int) getResources().getDimension(R.dimen.dp30);
        paddingRight = (int) getResources().getDimension(R.dimen.dp30);
        paddingTop = (int) getResources().getDimension(R.dimen.dp30);
        paddingBottom = (int) getResources().getDimension(R.dimen.dp80);
        strokeWidth = (int) getResources().getDimension(R.dimen.dp3);
        borderWidth = (int) getResources().getDimension(R.dimen.dp1);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

    }

    public CutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CutView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Takes the measured size and places the frame over the whole inset area, with no ratio.
     * handleLength becomes a tenth of the width, so a 1080-pixel view gives 108.
     */
    public final void resetBounds() {

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        handleLength = viewWidth / 10;

        // 按默认的尺寸，向内收缩一部分来设置边界点
        leftEdge = paddingLeft;
        rightEdge = viewWidth - paddingRight;
        topEdge = paddingTop;
        bottomEdge = viewHeight - paddingBottom;

    }

    /**
     * 给相框设置视频的尺寸，并按尺寸，设置好Rect的坐标
     *
     * @param width 视频宽度
     * @param height 视频高度
     */
    public void setVideoSize(int width, int height) {

        // Stores the video size so later edge drags keep its ratio, and reads the measured size
        // again in case it changed since resetBounds.
        this.videoWidth = width;
        this.videoHeight = height;

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        leftEdge = paddingLeft;
        topEdge = paddingTop;

        // Picks the largest frame of this ratio inside the free area between the insets: by the
        // height when that width fits, else by the width. The integer maths truncates.
        if (width > height) { // 如果视频的宽度大于高度，则
            // For a 1920x1080 video in a 900 by 1500 free area, 900*1080 is less than 1500*1920,
            // so the width fits: the frame spans the width and is 900*1080/1920 = 506 pixels tall.
            int metricW = getRectWidth();
            int metricH = getRectHeight();
            if (metricW * height >= metricH * width) { // 按高度适配
                bottomEdge = viewHeight - paddingBottom;
                rightEdge = metricH * width / height + paddingLeft;
            } else { // 按宽度适配
                rightEdge = viewWidth - paddingRight;
                bottomEdge = metricW * height / width + paddingTop;
            }

        } else if (width == height) {
            // A square frame takes the shorter side of the free area.
            int metricW = getRectWidth();
            int metricH = getRectHeight();
            if (metricW >= metricH) { // 按高度适配
                rightEdge = metricH + paddingLeft;
                bottomEdge = metricH + paddingTop;
            } else { // 按宽度适配
                rightEdge = metricW + paddingLeft;
                bottomEdge = metricW + paddingTop;
            }
        } else if (getRectWidth() * height >= getRectHeight() * width) {

            // A portrait frame takes the full available height when that width fits.
            bottomEdge = viewHeight - paddingBottom;
            // For a 720x1280 video in a 900 by 1500 area, 900*1280 is at least 1500*720, so the
            // frame is full height and 1500*720/1280 = 843 pixels wide.
            rightEdge = getRectHeight() * width / height + paddingLeft;
        } else {
            // Otherwise the frame spans the full free width, and its height follows the ratio.
            rightEdge = viewWidth - paddingRight;
            bottomEdge = getRectWidth() * height / width + paddingTop;
        }
        invalidate();
    }

    /**
     * Returns left, top, right and bottom shifted so that the inset corner is the origin. Right
     * and bottom are positions, not sizes, and right is shifted by the left inset. A frame at the
     * default resetBounds position gives 0, 0, the free width and the free height.
     */
    public float[] getCutArr() {
        float[] arr = new float[4];
        arr[0] = leftEdge - paddingLeft;
        arr[1] = topEdge - paddingTop;

        arr[2] = rightEdge - paddingLeft;
        arr[3] = bottomEdge - paddingTop;

        return arr;
    }


    /**
     * Free height between the top and bottom insets, truncated to an int; setVideoSize fits the
     * frame into it.
     */
    public int getRectHeight() {
        return (int) (viewHeight - paddingTop - paddingBottom);
    }

    /**
     * Free width between the left and right insets, truncated to an int.
     */
    public int getRectWidth() {
        return (int) (viewWidth - paddingLeft - paddingRight);
    }

    /**
     * Paints the border, then the thirds lines at 1 pixel, then the L-shaped corner handles at
     * strokeWidth. The stroke width is set before each group because the one Paint is shared.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // 绘制矩形及内部线条
        paint.setStrokeWidth(borderWidth);
        canvas.drawRect(leftEdge, topEdge, rightEdge, bottomEdge, paint);

        float left = leftEdge;
        float top = topEdge;
        float right = rightEdge;
        float bottom = bottomEdge;

        paint.setStrokeWidth(1);

        // 绘制三等分线
        canvas.drawLine(left + (right - left) / 3.0f,
                top, left + (right - left) / 3.0f,
                bottom, paint);

        canvas.drawLine(left + (right - left) / 3.0f * 2,
                top,
                left + (right - left) / 3.0f * 2,
                bottom, paint);

        canvas.drawLine(left, top + (bottom - top) / 3.0f,
                right,
                top + (bottom - top) / 3.0f, paint);

        canvas.drawLine(left, top + (bottom - top) / 3.0f * 2,
                right,
                top + (bottom - top) / 3.0f * 2, paint);

        paint.setStrokeWidth(strokeWidth);

        // 绘制四个角
        canvas.drawLine(left - strokeWidth / 2, top, left + handleLength, top, paint);
        canvas.drawLine(left, top, left, top + handleLength, paint);

        canvas.drawLine(right + strokeWidth / 2, top, right - handleLength, top, paint);
        canvas.drawLine(right, top, right, top + handleLength, paint);

        canvas.drawLine(left, bottom, left, bottom - handleLength, paint);
        canvas.drawLine(left - strokeWidth / 2, bottom, left + handleLength, bottom, paint);

        canvas.drawLine(right + strokeWidth / 2, bottom, right - handleLength, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - handleLength, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 计算View的尺寸
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 首次测量时设置好边界
        if (viewWidth == 0) {
            // viewWidth stays zero if the measured width is zero, so the default is tried again on
            // the next measurement; once it is set, later measurements keep the user's frame.
            resetBounds();
        }

    }

    /**
     * Returns true for every event, so the view keeps receiving the rest of each gesture after
     * ACTION_DOWN. A press picks the edges to move, each move shifts them by the change since the
     * previous event and redraws, and up or cancel ends the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                dragLeft = false;
                dragRight = false;
                dragTop = false;
                dragBottom = false;
                dragWhole = false;
                break;

            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                downY = event.getY();

                // 如果按下的位置，离左边线的距离在handleLength点内
                if (Math.abs(leftEdge - downX) < handleLength) {
                    // Left is tested before right, so when the frame is narrower than two handle
                    // lengths, a press near both edges moves the left one.
                    dragLeft = true;
                } else if (Math.abs(rightEdge - downX) < handleLength) {
                    dragRight = true;
                }

                // 按位置距离上方边框的距离，空间不超过handleLength
                if (Math.abs(topEdge - downY) < handleLength) {
                    dragTop = true;
                } else if (Math.abs(bottomEdge - downY) < handleLength) {
                    dragBottom = true;
                }

                // 如果左上右下都没有按住，则整体移动
                if (!dragLeft && !dragTop && !dragRight && !dragBottom) {
                    // This also happens for presses outside the frame, as long as they are far
                    // from every edge line.
                    dragWhole = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:

                float currentX = event.getX();
                float currentY = event.getY();
                // dx and dy are deltas from the previous event, because downX and downY move
                // forward at the end of each move.
                float dx = currentX - downX + 0;
                float dy = currentY - downY + 0;

                if (dragWhole) { // 整体拖动
                    leftEdge += dx;
                    rightEdge += dx;
                    topEdge += dy;
                    bottomEdge += dy;

                    // 如果移动后超出了界限，则撤销这个方向的移动
                    if (leftEdge < paddingLeft || rightEdge > viewWidth - paddingRight) {
                        // Undoing the whole move on that axis, instead of clamping it, keeps the
                        // frame size unchanged; the frame simply stops at the inset.
                        leftEdge -= dx;
                        rightEdge -= dx;
                    }

                    if (topEdge < paddingTop || bottomEdge > viewHeight - paddingBottom) {
                        topEdge -= dy;
                        bottomEdge -= dy;
                    }
                } else {

                    if (dragLeft) {

                        // The edge is first clamped to the inset, then to the minimum width of two
                        // handle lengths from the opposite edge.
                        leftEdge += dx;
                        // 如果按照移动距离，左边线的位置超出了左边最大间距了，则只能放在最大间距
                        if (leftEdge < paddingLeft) {
                            leftEdge = paddingLeft;
                        }

                        // 左右边线之间至少保持2个handleLength
                        if (leftEdge > rightEdge - 2 * handleLength) {
                            leftEdge = rightEdge - 2 * handleLength;
                        }

                    } else if (dragRight) {

                        rightEdge += dx;
                        // 如果右侧的截线超过界线了，则只能画到最大界限位置
                        if (rightEdge > (viewWidth - paddingRight)) {
                            rightEdge = viewWidth - paddingRight;
                        }

                        // 右边线与左边线至少保持两个handleLength
                        if (rightEdge < leftEdge + 2 * handleLength) {
                            rightEdge = leftEdge + 2 * handleLength;
                        }
                    }

                    if (dragTop) {

                        topEdge += dy;
                        // 同理，顶部和底部在不同时出界情况下不能滑出边界
                        if (topEdge < paddingTop) {
                            topEdge = paddingTop;
                        }

                        // 上边线距离下边线小于两个handleLength时，只能是handleLength *2距离了
                        if (topEdge > bottomEdge - 2 * handleLength) {
                            topEdge = bottomEdge - 2 * handleLength;
                        }

                    } else if (dragBottom) {

                        bottomEdge += dy;

                        if (bottomEdge > (viewHeight - paddingBottom)) {
                            bottomEdge = viewHeight - paddingBottom;
                        }

                        if (bottomEdge < topEdge + 2 * handleLength) {
                            bottomEdge = topEdge + 2 * handleLength;
                        }
                    }
                }
                // Reads the size again in case the view was re-measured after the gesture began.
                viewHeight = getMeasuredHeight();
                viewWidth = getMeasuredWidth();

                float rectWidth = rightEdge - leftEdge;
                float rectHeight = bottomEdge - topEdge;
                // The ratio is kept only after setVideoSize and only for edge drags; moving the
                // whole frame keeps its size.
                if (videoWidth > 0) {
                    if (!dragWhole) {
                        // A horizontal drag sets the height from the width, and a vertical drag
                        // sets the width from the height. Each result is then limited to what the
                        // room left on the other side allows.
                        if (dragLeft || dragRight) { // 按宽度来设置高度
                            // For a 1920x1080 video, dragging a side until the frame is 800 wide
                            // makes it 800*1080/1920 = 450 tall from the top edge. fittedRight
                            // then caps the width at what the room below topEdge allows at this
                            // ratio.
                            bottomEdge = rectWidth * videoHeight / videoWidth + topEdge;
                            float fittedRight = (viewHeight - paddingBottom - topEdge) * videoWidth / videoHeight + leftEdge;
                            if (rightEdge > fittedRight) {
                                rightEdge = fittedRight;
                            }

                        } else {
                            // A top or bottom drag sets the width from the height, then caps the
                            // height by the room to the right of leftEdge.
                            rightEdge = rectHeight * videoWidth / videoHeight + leftEdge;
                            float fittedBottom = (viewWidth - paddingRight - leftEdge) * videoHeight / videoWidth + topEdge;
                            if (bottomEdge > fittedBottom) {
                                bottomEdge = fittedBottom;
                            }
                        }
                        // These clamps restore the minimum size and the inset bounds after the
                        // ratio step; because they run last, they take precedence over the ratio.
                        if (rightEdge < leftEdge + 2 * handleLength) {
                            rightEdge = leftEdge + 2 * handleLength;
                        }

                        if (bottomEdge < topEdge + 2 * handleLength) {
                            bottomEdge = topEdge + 2 * handleLength;
                        }

                        if (bottomEdge > (viewHeight - paddingBottom)) {
                            bottomEdge = viewHeight - paddingBottom;
                        }
                        if (topEdge < paddingTop) {
                            topEdge = paddingTop;
                        }

                        if (rightEdge > viewWidth - paddingRight) {
                            rightEdge = viewWidth - paddingRight;
                        }

                        if (leftEdge < paddingLeft) {
                            leftEdge = paddingLeft;
                        }

                    }
                }
                // Redraws with the new frame; the stored touch point then moves forward for the
                // next delta.
                invalidate();

                downX = currentX;
                downY = currentY;

                break;
        }

        return true;
    }
}
