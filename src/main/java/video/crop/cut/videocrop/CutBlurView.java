/*
 * Shows a crop frame over a bitmap that is stretched into it, with rule-of-thirds guides and thick
 * corner marks. The frame starts as the area inside the margins and can be refitted to an image's
 * aspect ratio by adjustToImageSize. onTouchEvent then chooses edges or the whole frame on
 * ACTION_DOWN and applies each move's delta, clamping to the margins and a minimum side of
 * 2*cornerSize, and after a refit keeping the source ratio. getCutArr reports the frame relative
 * to the margin corner. Attach and detach start and stop a Timer task or a layout listener on a
 * target view, as CutBlurSquareView does.
 */
package video.crop.cut.videocrop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import blurlayout.BlurStyleable;
import blurview.CutBlurLayoutListener;
import blurview.CutBlurRefreshTask;
import video.crop.cut.R;

public class CutBlurView extends View {
    public static final int DEFAULT_MODE = 0;
    public int blurRadius = 50;
    /**
     * These are reset to the current point after each move, so they hold the previous event's
     * point rather than the first touch.
     */
    public float touchDownX, touchDownY;//手指触摸点x,y坐标
    /**
     * At most one of left/right and at most one of top/bottom is set per gesture, so a corner grab
     * sets two flags and dragWhole is set only when none are.
     */
    public boolean dragLeft;//是否拖拽左框
    public boolean dragTop;//是否拖拽上框
    public boolean dragRight;//是否拖拽右框
    public boolean dragBottom;//是否拖拽底框
    public boolean dragWhole;//是否拖拽整个矩形框
    public int viewWidth, viewHeight;//控件宽高
    public float marginLeft, marginRight, marginBottom, marginTop;//矩形四边边距
    public Bitmap bitmap;
    public View targetView;
    public int targetViewId;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Timer timer;
    public float scaleFactor = 5;
    public int refreshInterval = 10;
    public Paint paint;//画笔
    /**
     * This is the stroke width of the corner marks. Half of it extends the horizontal corner
     * strokes past the frame line.
     */
    public int handleWidth;//四角线宽
    public float rectLeft, rectRight, rectTop, rectBottom;//裁剪矩形四边坐标
    public int sourceWidth = 0, sourceHeight = 0;//原图实际宽高
    public boolean cropSubArea;
    /**
     * It is one tenth of the view width, set in updateLayoutBounds. It serves as the corner mark
     * length, the touch distance that grabs an edge, and half the minimum frame side.
     */
    public int cornerSize;
    public int strokeWidth;

    public CutBlurView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CutBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        applyAttributes(attrs);
    }

    public CutBlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Every constructor runs this. With null attrs the field initializers (radius 50, scale 5,
     * interval 10) stay, and only margins, stroke widths and paint are set.
     */
    public final void applyAttributes(AttributeSet attrs) {
        TypedArray ta = null;
        if (attrs != null) {
            ta = getContext().obtainStyledAttributes(attrs, BlurStyleable.BlurLayout, 0, 0);
            try {
                // 属性下标：0模糊半径，1裁剪子区域，2缩放系数，3目标控件，4刷新间隔
                blurRadius = ta.getInteger(0, 50);
                scaleFactor = ta.getFloat(2, 5);
                targetViewId = ta.getResourceId(3, DEFAULT_MODE);
                cropSubArea = ta.getBoolean(1, false);
                refreshInterval = ta.getInteger(4, DEFAULT_MODE);
            } finally {
                ta.recycle();
            }
        }

        marginLeft = (int) getResources().getDimension(R.dimen.dp30);
        marginRight = (int) getResources().getDimension(R.dimen.dp30);
        marginBottom = (int) getResources().getDimension(R.dimen.dp80);
        marginTop = (int) getResources().getDimension(R.dimen.dp30);
        // Stroke widths are truncated to whole pixels here.
        handleWidth = (int) getResources().getDimension(R.dimen.dp3);
        strokeWidth = (int) getResources().getDimension(R.dimen.dp1);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 计算裁剪框四个点的位置信息
     */
    public final void updateLayoutBounds() {
        // Measured sizes are needed, so this runs from onMeasure while viewWidth is 0. For a 1080
        // px wide view, cornerSize becomes 108.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        cornerSize = viewWidth / 10;
        rectLeft = marginLeft;
        rectRight = viewWidth - marginRight;
        rectTop = marginTop;
        rectBottom = viewHeight - marginBottom;
    }

    /**
     * 按图片宽高比计算裁剪框四个点的位置信息
     */
    public final void adjustToImageSize(int imgWidth, int imgHeight) {
        // Fits the largest frame with the image's aspect ratio inside the margins, anchored at the
        // top-left margin corner. Needs a measured view and imgWidth and imgHeight above zero,
        // because the integer divisions below use them.
        sourceWidth = imgWidth;
        sourceHeight = imgHeight;
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        rectLeft = marginLeft;
        rectTop = marginTop;
        if (imgWidth > imgHeight) {//横图
            int overflowWidth = getRectWidth();//去掉边距后的可用宽度
            int overflowHeight = getRectHeight();
            // Ratios are compared by cross-multiplying to avoid a division. For a free area of
            // 900x1200 and an image of 1920x1080: 900*1080 is below 1200*1920, so the width fills
            // 900 and the bottom is 1080*900/1920 = 506 below the top margin.
            if (overflowWidth * imgHeight >= overflowHeight * imgWidth) {
                rectBottom = viewHeight - marginBottom;
                rectRight = (imgWidth * overflowHeight) / imgHeight + marginLeft;
            } else {
                rectRight = viewWidth - marginRight;
                rectBottom = (imgHeight * overflowWidth) / imgWidth + marginTop;
            }
        } else if (imgWidth == imgHeight) {//方框
            int overflowWidth = getRectWidth();//去掉边距后的可用宽度
            int overflowHeight = getRectHeight();
            // The side is the smaller of the free width and height.
            if (overflowWidth >= overflowHeight) {
                rectRight = overflowHeight + marginLeft;
                rectBottom = overflowHeight + marginTop;
            } else {
                rectRight = overflowWidth + marginLeft;
                rectBottom = overflowWidth + marginTop;
            }
        } else {//竖图
            // Both candidates are computed first. rWidth is the width if the height fills, rBottom
            // the bottom if the width fills; rBottom is divided as an int before it becomes a
            // float. For a free area of 900x1200 and an image of 1080x1920, rWidth =
            // 1080*1200/1920 = 675, which is below 900, so the height fills and the frame is 675
            // wide.
            int overflowWidth = getRectWidth();//去掉边距后的可用宽度
            int overflowHeight = getRectHeight();
            int rWidth = (imgWidth * overflowHeight) / imgHeight;
            float rBottom = (imgHeight * overflowWidth) / imgWidth;
            rBottom += marginTop;
            if (rWidth >= overflowWidth) {
                rectRight = viewWidth - marginRight;
                rectBottom = rBottom;
            } else {
                rectRight = rWidth + marginLeft;
                rectBottom = viewHeight - marginBottom;
            }
        }

        invalidate();
    }

    /**
     * 获得矩形框真实width
     */
    public int getRectWidth() {
        return (int) (viewWidth - marginLeft - marginRight);
    }

    /**
     * 获得矩形实际高度
     */
    public int getRectHeight() {
        return (int) (viewHeight - marginTop - marginBottom);
    }

    /**
     * 获取截取的位置信息
     * 根据裁剪框的左、上、右、下四条边（相对边距）
     * 返回p1,p2,p3,p4
     *
     * @return float[]
     */
    public float[] getCutArr() {
        // The values are view pixels relative to the margin corner, not source-image pixels.
        return new float[]{rectLeft - marginLeft, rectTop - marginTop, rectRight - marginLeft, rectBottom - marginTop};
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A target put directly in the public field is used when no id was given.
        if (this.targetViewId != 0) {
            this.targetView = getRootView().findViewById(targetViewId);
        }
        if (this.targetView == null) {
            Log.e("BlurLayout", "target view is null");
            return;
        }
        if (refreshInterval > 0) {
            // Creating and cancelling the timer both lock on this view, so a reattach cancels the
            // previous timer and leaves at most one running.
            synchronized (CutBlurView.this) {
                if (timer != null) timer.cancel();
                timer = new Timer();
                // The first run is immediate, then the task repeats every refreshInterval ms on
                // the Timer thread.
                timer.schedule(new CutBlurRefreshTask(CutBlurView.this), 0, refreshInterval);
            }
        } else {
            // With no positive interval, refreshes follow the target's layout passes.
            this.targetView.getViewTreeObserver().
                    addOnGlobalLayoutListener(new CutBlurLayoutListener(CutBlurView.this));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (CutBlurView.this) {
            if (timer != null) timer.cancel();
        }
        // A null token clears every pending callback and message on this view's handler.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One paint is shared and its stroke width is reset before the guides and the corners, so
        // the order of the setStrokeWidth calls decides each line's thickness.
        paint.setStrokeWidth(strokeWidth);

        // Draw the border.

        //绘制矩形框
        canvas.drawRect(
                rectLeft,
                rectTop,
                rectRight,
                rectBottom,
                paint);

        // Draw Bitmap.

        if (bitmap != null) {
            if (bitmap != null) {
                // With no source rect the whole bitmap is stretched to the frame's shape. It is
                // drawn after the outline, so it covers the inner half of the outline stroke.
                canvas.drawBitmap(bitmap, null, new Rect((int) rectLeft, (int) rectTop, (int) rectRight, (int) rectBottom), paint);

            }

        }


        // Draw the guidelines
        paint.setStrokeWidth(1);
        float left = rectLeft;
        float top = rectTop;
        float right = rectRight;
        float bottom = rectBottom;

        // 绘制矩形框内横纵参考线
        float oneThirdCropWidth = (right - left) / 3;

        float x1 = left + oneThirdCropWidth;
        canvas.drawLine(x1, top, x1, bottom, paint);
        float x2 = left + oneThirdCropWidth * 2;
        canvas.drawLine(x2, top, x2, bottom, paint);
        float oneThirdCropHeight = (bottom - top) / 3;
        float y1 = top + oneThirdCropHeight;
        canvas.drawLine(left, y1, right, y1, paint);
        float y2 = top + oneThirdCropHeight * 2;
        canvas.drawLine(left, y2, right, y2, paint);

        // 绘制边框的4个角
        paint.setStrokeWidth(handleWidth);

        // 左上角
        canvas.drawLine(left - handleWidth / 2, top, left + cornerSize, top, paint);
        canvas.drawLine(left, top, left, top + cornerSize, paint);

        // 右上角
        canvas.drawLine(right + handleWidth / 2, top, right - cornerSize, top, paint);
        canvas.drawLine(right, top, right, top + cornerSize, paint);

        // 左下角
        canvas.drawLine(left, bottom, left, bottom - cornerSize, paint);
        canvas.drawLine(left - handleWidth / 2, bottom, left + cornerSize, bottom, paint);

        // 右下角
        canvas.drawLine(right + handleWidth / 2, bottom, right - cornerSize, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - cornerSize, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once viewWidth is set, later measures do not recompute the frame; ACTION_MOVE re-reads
        // the measured size for its limits.
        if (viewWidth == 0) updateLayoutBounds();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        // getAction is not masked, so a second finger's pointer events match no case and are
        // ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release clears every flag, so the next ACTION_DOWN chooses afresh.
                dragLeft = false;
                dragRight = false;
                dragTop = false;
                dragBottom = false;
                dragWhole = false;
                break;
            case MotionEvent.ACTION_DOWN:

                touchDownX = event.getX();
                touchDownY = event.getY();
                // Only the distance along one axis is checked, so a touch anywhere in the band
                // within cornerSize of an edge line grabs it. Left is tested before right, and top
                // before bottom, so the first one wins when both are in range.
                if (Math.abs(rectLeft - touchDownX) < cornerSize) {//接近左框时
                    this.dragLeft = true;
                } else if (Math.abs(rectRight - touchDownX) < cornerSize) {//接近右框时
                    this.dragRight = true;
                }
                if (Math.abs(rectTop - touchDownY) < cornerSize) {//接近上框时
                    this.dragTop = true;
                } else if (Math.abs(rectBottom - touchDownY) < cornerSize) {//接近底框时
                    this.dragBottom = true;
                }
                if (this.dragLeft == false && this.dragTop == false && this.dragRight == false && this.dragBottom == false) {//移动整个框
                    this.dragWhole = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveDeltaX = 0;
                float moveDeltaY = 0;

                // The delta is from the previous event's point, not from the first touch.
                float touchDownRLX = x - touchDownX;
                float touchDownRLY = y - touchDownY;
                moveDeltaX += touchDownRLX;
                moveDeltaY += touchDownRLY;
                if (this.dragWhole) {//框框整体移动
                    rectLeft = rectLeft + moveDeltaX;
                    rectRight = rectRight + moveDeltaX;
                    rectTop = rectTop + moveDeltaY;
                    rectBottom = rectBottom + moveDeltaY;
                    // A whole-frame move that would cross a margin is undone on that axis rather
                    // than clamped. The frame holds still on that axis for this event but can
                    // still slide along the other.
                    if (rectLeft < marginLeft || rectRight > (viewWidth - marginRight)) {
                        rectLeft = rectLeft - moveDeltaX;
                        rectRight = rectRight - moveDeltaX;
                    }
                    if (rectTop < marginTop || rectBottom > (viewHeight - marginBottom)) {
                        rectTop = rectTop - moveDeltaY;
                        rectBottom = rectBottom - moveDeltaY;
                    }
                } else {
                    if (this.dragLeft) {
                        rectLeft = rectLeft + moveDeltaX;
                        // The frame is clamped to the margin first, then kept at least
                        // 2*cornerSize wide. If both clamps apply, the minimum width wins and the
                        // edge may end up past the margin.
                        if (rectLeft < marginLeft) {
                            rectLeft = marginLeft;
                        }
                        if (rectLeft > rectRight - 2 * cornerSize) {
                            rectLeft = rectRight - 2 * cornerSize;
                        }
                    } else if (this.dragRight) {
                        rectRight = rectRight + moveDeltaX;
                        if (rectRight > viewWidth - marginRight) {
                            rectRight = viewWidth - marginRight;
                        }
                        if (rectRight < rectLeft + 2 * cornerSize) {
                            rectRight = rectLeft + 2 * cornerSize;
                        }
                    }
                    if (this.dragTop) {
                        rectTop = rectTop + moveDeltaY;
                        if (rectTop < marginTop) {
                            rectTop = marginTop;
                        }
                        if (rectTop > rectBottom - 2 * cornerSize) {
                            rectTop = rectBottom - 2 * cornerSize;
                        }
                    } else if (this.dragBottom) {
                        rectBottom = rectBottom + moveDeltaY;
                        if (rectBottom > viewHeight - marginBottom) {
                            rectBottom = viewHeight - marginBottom;
                        }
                        if (rectBottom < rectTop + 2 * cornerSize) {
                            rectBottom = rectTop + 2 * cornerSize;
                        }
                    }
                }
                //校准约束宽高比
                viewHeight = this.getMeasuredHeight();
                viewWidth = this.getMeasuredWidth();
                float rectBoxWidth = rectRight - rectLeft;
                float rectBoxHeight = rectBottom - rectTop;
                // The ratio lock applies only after adjustToImageSize has set sourceWidth, and
                // never to whole-box moves. rectBoxWidth/Height hold the size before this
                // correction; each result is limited to the room left on the other side.
                if (sourceWidth > 0 && !dragWhole) {
                    if (this.dragLeft || this.dragRight) {//拖拽左右框时按宽度校准高度
                        // Width drives height. For example, source 1600x900 with width 320 gives
                        // height 180. The width is then capped by the height left below the top
                        // at the same ratio.
                        rectBottom = rectTop + rectBoxWidth * sourceHeight / sourceWidth;
                        if (rectRight > rectLeft + (viewHeight - marginBottom - rectTop) * sourceWidth / sourceHeight) {
                            rectRight = rectLeft + (viewHeight - marginBottom - rectTop) * sourceWidth / sourceHeight;
                        }
                    } else {
                        // Vertical drags: height drives width, then height is capped by the width
                        // from the left edge to the right margin.
                        rectRight = rectLeft + rectBoxHeight * sourceWidth / sourceHeight;
                        if (rectBottom > rectTop + (viewWidth - marginRight - rectLeft) * sourceHeight / sourceWidth) {
                            rectBottom = rectTop + (viewWidth - marginRight - rectLeft) * sourceHeight / sourceWidth;
                        }
                    }
                    // These clamps run after the ratio step, so the minimum size and the margins
                    // take precedence over the source ratio when they conflict.
                    if (rectRight < rectLeft + 2 * cornerSize) rectRight = rectLeft + 2 * cornerSize;
                    if (rectBottom < rectTop + 2 * cornerSize) rectBottom = rectTop + 2 * cornerSize;
                    if (rectBottom > viewHeight - marginBottom) rectBottom = viewHeight - marginBottom;
                    if (rectTop < marginTop) rectTop = marginTop;
                    if (rectRight > viewWidth - marginRight) rectRight = viewWidth - marginRight;
                    if (rectLeft < marginLeft) rectLeft = marginLeft;
                }
                invalidate();//刷新绘制

                // Storing the current point makes the next move's delta incremental.
                touchDownX = x;
                touchDownY = y;
                break;
        }
        // Returning true for every event, even ignored ones, keeps the rest of the gesture coming
        // to this view.
        return true;
    }
}
