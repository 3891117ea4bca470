/*
 * Draws an indeterminate loading bar: a centred horizontal line grows 30 px per frame from the
 * minimum progress width past the view width, then restarts. Its alpha fades as it widens. A
 * main-looper handler drives the frames: each tick invalidates and posts the next tick timePeriod
 * ms later, from start() until stop(). The colour comes from an XML attribute and must be #RRGGBB,
 * or the constructor throws.
 */
package com.kg.v1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.kuaigeng.commonview.R;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * 循环伸缩的loading进度条
 */
public class LoadingView extends View {
    private Paint paint;//画笔

    /**
     * Delay in milliseconds between frames.
     */
    private int timePeriod = 20;//动画频率

    /**
     * Set in onSizeChanged; it stays 0 before the first layout, and onDraw draws nothing then.
     */
    private int width;//一个view的宽度
    /**
     * Equals the view height, so the line fills the view vertically.
     */
    private int strokeWidth;//笔迹宽度（控件的高度）

    private int minWidth;//控件的最小宽度
    private int minHeight;//控件的最小高度
    private int minProgressWidth;//progress的最小宽度
    private int progressWidth;//progress的当前宽度
    private String progressColor;//progress颜色

    private Handler handler;

    /**
     * Holds the view weakly, so queued messages do not keep it alive; once the view is collected,
     * messages are ignored and the tick chain ends.
     */
    private static class LoadingHandler extends Handler {
        WeakReference<LoadingView> viewRef;

        LoadingHandler(LoadingView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView view = viewRef.get();
            if (view != null) {
                view.onTick(msg);
            }

        }
    }


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        String progressColorStr = typedArray.getString(R.styleable.LoadingView_loadingViewProgressColor);
        // Dimensions are read in pixels, with defaults of 600, 5 and 100 when the attributes are
        // absent.
        minWidth = (int) typedArray.getDimension(R.styleable.LoadingView_loadingViewMinWidth, 600);
        minHeight = (int) typedArray.getDimension(R.styleable.LoadingView_loadingViewMinHeight, 5);
        minProgressWidth = (int) typedArray.getDimension(R.styleable.LoadingView_loadingViewMinProgressWidth, 100);
        progressWidth = minProgressWidth;

        // Accepts exactly "#" followed by six hex digits. An #AARRGGBB value is rejected because
        // onDraw prepends its own alpha.
        Pattern pattern = Pattern.compile("^#[A-Fa-f0-9]{6}");

        if (progressColorStr == null) {

            progressColor = "#808080";

        } else if (pattern.matcher(progressColorStr).matches()) {

            progressColor = progressColorStr;
        } else {
            throw new IllegalArgumentException("wrong color string type!");
        }
        typedArray.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        handler = new LoadingHandler(this);

    }


    /**
     * Each tick re-posts itself, so the loop runs until stop() clears the queue.
     */
    public void onTick(Message msg) {
        invalidate();
        handler.sendEmptyMessageDelayed(1, timePeriod);
    }


    /**
     * 设置滚动的时间间隔
     *
     * @param timePeriod 对应的时间
     */
    public void setTimePeriod(int timePeriod) {
        if (timePeriod > 0) {
            this.timePeriod = timePeriod;
        }
    }

    /**
     * 停止loading动画
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开始loading动画
     */
    public void start() {
        // 开始任务的时候，重建progress前半部分的显示逻辑
        resetProgress();
        // Clearing the queue first stops a second start() from running two tick chains, which
        // would double the frame rate.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, timePeriod);
    }

    // 重置进度条宽度
    private void resetProgress() {
        progressWidth = minProgressWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                measureSize(widthMeasureSpec, true),
                measureSize(heightMeasureSpec, false));
    }

    /**
     * Example: AT_MOST 400 for the width gives min(600, 400) = 400; UNSPECIFIED gives 600; EXACTLY
     * keeps the given size.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                size = isWidth ? minWidth : minHeight;
                break;
            case MeasureSpec.AT_MOST:
                size = Math.min(isWidth ? minWidth : minHeight, size);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                size = isWidth ? minWidth : minHeight;
                break;
        }
        return size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //画笔宽度和高度
        strokeWidth = h;
        width = w;

        // Throws when the view is narrower than the minimum progress width.
        if (width < minProgressWidth) {
            // Example: with the default minimum of 100, a view 80 px wide throws here during
            // layout.
            throw new IllegalArgumentException("the progressWidth must less than mWidth");
        }

        paint.setStrokeWidth(strokeWidth);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (width > 0) {


            // Example with width 600 and minimum 100: the width steps 100, 130, …, 580, 610, then
            // resets to 100. It can overshoot the view width by up to 29 px for one frame.
            if (progressWidth < width) {
                progressWidth += 30;
            } else {
                progressWidth = minProgressWidth;
            }

            // Example: a progress width of 300 in 600 gives alpha 255 - 127 = 128; at 610 the
            // result is -4 and is raised to 30. The floor of 30 keeps the hex alpha at two digits.
            int alpha = 255 - (255 * progressWidth / width);
            if (alpha > 255) {
                alpha = 255;
            }
            alpha = alpha < 30 ? 30 : alpha;

            // Builds #AARRGGBB from the computed alpha and the six colour digits.
            int color = Color.parseColor("#" + Integer.toHexString(alpha) + progressColor.substring(1, progressColor.length()));
            paint.setColor(color);

            //画出渐变的
            int left = (width / 2 - progressWidth / 2);
            int right = (width / 2 + progressWidth / 2);
            canvas.drawLine(
                    left,
                    strokeWidth / 2,
                    right,
                    strokeWidth / 2,
                    paint);

        }
    }
}
