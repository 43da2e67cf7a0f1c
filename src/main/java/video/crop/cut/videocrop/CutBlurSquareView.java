/*
 * Draws a public bitmap from the view's top-left corner at the video size held by
 * BlurVideoActivity, over a crop rectangle that stays at the area inside fixed margins. Styled
 * attributes supply the blur radius, scale factor, target id, sub-area flag and refresh interval.
 * On attach the view finds its target and either starts a repeating Timer task or adds a
 * global-layout listener on that target, passing this view to each; detach cancels the timer. The
 * rectangle is computed from the first nonzero measured width and reported relative to the margin
 * corner by getCutArr.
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
import android.view.View;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import blurlayout.BlurStyleable;
import blurview.SquareBlurLayoutListener;
import blurview.SquareBlurRefreshTask;
import video.crop.cut.R;
import video.crop.videoblur.BlurVideoActivity;

public class CutBlurSquareView extends View {
    public static final int FLAG_NONE = 0;
    /**
     * This is the default radius, replaced by attribute index 0 when the view is inflated with
     * attributes.
     */
    public int blurRadius = 50;
    public int viewWidth, viewHeight;//控件宽高
    public float marginLeft, marginRight, marginBottom, marginTop;//矩形四边边距
    public Bitmap bitmap;
    public View targetView;
    public int targetViewId;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Timer timer;
    public float scaleFactor = 5;
    /**
     * This is the Timer period in milliseconds, used only when it is above zero; otherwise a
     * layout listener is used instead. Inflation with attributes replaces it with attribute 4,
     * whose default is 0.
     */
    public int refreshInterval = 10;
    public Paint paint;//画笔
    /**
     * These are the crop edges in view pixels, set here only by updateLayoutBounds.
     */
    public float rectLeft, rectRight, rectTop, rectBottom;//裁剪矩形四边坐标
    public boolean cropSubArea;

    public CutBlurSquareView(Context context) {
        super(context);

        applyAttributes(null);
    }

    public CutBlurSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        applyAttributes(attrs);
    }

    public CutBlurSquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    /**
     * Every constructor runs this. With null attrs the field initializers (radius 50, scale 5,
     * interval 10) stay, and only margins and paint are set.
     */
    public final void applyAttributes(AttributeSet attrs) {
        TypedArray ta = null;
        if (attrs != null) {
            ta = getContext().obtainStyledAttributes(attrs, BlurStyleable.BlurLayout, 0, 0);
            try {
                // 属性下标：0模糊半径，1裁剪子区域，2缩放系数，3目标控件，4刷新间隔
                blurRadius = ta.getInteger(0, 50);
                scaleFactor = ta.getFloat(2, 5);
                targetViewId = ta.getResourceId(3, FLAG_NONE);
                cropSubArea = ta.getBoolean(1, false);
                refreshInterval = ta.getInteger(4, FLAG_NONE);
            } finally {
                // Recycling in finally releases the TypedArray even when a read throws.
                ta.recycle();
            }
        }


        // Margins are truncated to whole pixels before being stored as floats. getRectWidth,
        // getRectHeight and getCutArr all subtract them.
        marginLeft = (int) getResources().getDimension(R.dimen.dp30);
        marginRight = (int) getResources().getDimension(R.dimen.dp30);
        marginBottom = (int) getResources().getDimension(R.dimen.dp80);
        marginTop = (int) getResources().getDimension(R.dimen.dp30);

        getResources().getDimension(R.dimen.dp3);
        getResources().getDimension(R.dimen.dp1);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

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
     * 计算裁剪框四个点的位置信息
     */
    public final void updateLayoutBounds() {
        // The cached size comes from the measure pass, so this must run after measurement.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        int cropAreaSize = viewWidth / 10;
        // The rectangle fills the whole area inside the four margins.
        rectLeft = marginLeft;
        rectRight = viewWidth - marginRight;
        rectTop = marginTop;
        rectBottom = viewHeight - marginBottom;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setmCropSubArea(boolean cropSubArea) {
        this.cropSubArea = cropSubArea;
    }

    /**
     * 获取截取的位置信息
     * 根据裁剪框的左、上、右、下四条边（相对边距）
     * 返回p1,p2,p3,p4
     *
     * @return float[]
     */
    public float[] getCutArr() {
        // Edges are shifted so the top-left margin corner is the origin. For the initial rectangle
        // this gives 0, 0, then right and bottom equal to the free width and height, e.g. 900 and
        // 1100 for a 1080x1240 view with margins of 90, 90, 90 and 50.
        return new float[]{rectLeft - marginLeft, rectTop - marginTop, rectRight - marginLeft, rectBottom - marginTop};
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A target placed directly in the public field is kept when no id came from the
        // attributes.
        if (this.targetViewId != 0) {
            this.targetView = getRootView().findViewById(targetViewId);
        }
        // With no target, nothing is scheduled and the view only draws.
        if (this.targetView == null) {
            Log.e("BlurLayout", "target view is null");
            return;
        }
        if (refreshInterval > 0) {
            // Creating and cancelling the timer lock on this view, the same lock used on detach. A
            // reattach cancels the old timer first, so at most one timer per view keeps running.
            synchronized (CutBlurSquareView.this) {
                if (timer != null) timer.cancel();
                timer = new Timer();
                // The first run is immediate (delay 0), then the task repeats every
                // refreshInterval ms on the Timer's own thread, not the UI thread.
                timer.schedule(new SquareBlurRefreshTask(CutBlurSquareView.this), 0, refreshInterval);
            }
        } else {
            // With no interval, refreshes follow the target's layout passes instead of a clock.
            this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(new SquareBlurLayoutListener(CutBlurSquareView.this));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (CutBlurSquareView.this) {
            // cancel stops further runs; the field keeps the cancelled Timer until the next attach
            // replaces it.
            if (timer != null) timer.cancel();
        }
        // A null token matches every pending callback and message on the handler returned by
        // getHandler.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw Bitmap.

        if (bitmap != null) {
            if (bitmap != null) {
                // The video is shown from the origin this view shares with it, at its shown size.
                canvas.drawBitmap(bitmap, null, new Rect((int) 0, (int) 0, (int) BlurVideoActivity.defaultWidth, (int) BlurVideoActivity.defaultHeight), paint);
            }

        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds are set only while viewWidth is still 0, so later size changes leave the
        // rectangle where it was.
        if (viewWidth == 0)
            updateLayoutBounds();
    }
}
