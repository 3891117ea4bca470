/*
 * A web view that can cover its content with a default background image decoded from a raw
 * resource, and that reports single taps to a listener. Construction queues a DefaultBgLoader that
 * only fills a static weak cache. setMaskEnable(true) takes the cached bitmap, or queues a loader
 * that passes it to applyMask, which swaps it in on the main thread. Each draw paints the web
 * content first, then, while masking is on and a bitmap is held, fills white and draws the bitmap
 * scaled to the view width. The flag starts true but no bitmap is held, so nothing covers the page
 * until setMaskEnable(true) is called.
 */
package com.kg.v1.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.lanveto.player.R;
import com.kg.v1.webview.xwebview.BBWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import appcontext.AppContextHolder;
import video.yixia.tv.lab.thread.ThreadPools;

public class TaskWebView extends BBWebView implements GestureDetector.OnGestureListener {
    /**
     * Main-thread handler used by applyMask to move bitmaps off the loader thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Bitmap maskBitmap = null;
    private OnWebClickListener clickListener;
    private GestureDetector gestureDetector;
    private Paint maskPaint;
    private boolean loaded = false;
    private boolean maskEnabled = true;

    private String tag = "TaskWebView";

    public interface OnWebClickListener {
        void onClick();
    }

    public void setmOnWebClickListener(OnWebClickListener listener) {
        this.clickListener = listener;
    }

    public TaskWebView(Context context) {
        super(context);
        init();
    }

    public TaskWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TaskWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        gestureDetector = new GestureDetector(this);

        maskPaint = new Paint();
        // applyToView is false, so this only warms the shared cache and never sets this view's
        // mask.
        ThreadPools.getInstance().post(new DefaultBgLoader(this, false));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The save/restore pair keeps canvas state changed while drawing children from affecting
        // the mask drawn after it.
        canvas.save();
        super.dispatchDraw(canvas);
        canvas.restore();
        // Drawn after the children so the mask sits on top of the web content.
        if (maskEnabled)
            drawMask(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored and the event still goes to the web view, so scrolling
        // keeps working while taps reach onSingleTapUp.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Built on the first masked draw and then reused, so a later change in size does not resize
     * the mask.
     */
    Rect maskRect;
    Rect hitRect = new Rect();

    private void drawMask(Canvas canvas) {
        if (maskBitmap == null || maskBitmap.isRecycled())
            return;
        canvas.save();
        getHitRect(hitRect);
        if (maskRect == null) {

            // The height is scaled by the same ratio as the width to keep the aspect. Example: a
            // 540x960 bitmap with a hit-rect right edge of 1080 scales by 2 and gets a height of
            // 1920 below the clip top.
            maskRect = new Rect(0, canvas.getClipBounds().top, hitRect.right,
                    (int) (canvas.getClipBounds().top + maskBitmap.getHeight()
                            * ((float) hitRect.right / maskBitmap.getWidth())));
        }
        // The white fill hides the web content across the whole clip, including any part the
        // bitmap does not reach.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(maskBitmap, null, maskRect, maskPaint);
        canvas.restore();
    }

    public void setMaskEnable(boolean enable) {
        this.maskEnabled = enable;
        if (this.maskEnabled) {
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                // The cached instance is reused when still alive; otherwise a loader decodes it
                // and applies it later.
                maskBitmap = DefaultBgLoader.getCachedBitmap();
                if (maskBitmap != null)
                    postInvalidate();
                else
                    ThreadPools.getInstance().post(
                            new DefaultBgLoader(this, true));
            } else {
                postInvalidate();
            }
        } else {
            // Disabling drops the bitmap, and the redraw then shows the web content alone.
            releaseMask();
            postInvalidate();
        }
    }

    /**
     * Recycles the bitmap unless it is the same instance held in DefaultBgLoader's cache.
     */
    private void releaseMask() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            if (maskBitmap != DefaultBgLoader.getCachedBitmap())
                maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    /**
     * When true, applyMask ignores bitmaps that arrive late.
     */
    protected boolean destroyed = false;

    /**
     * Called on the loader thread; the bitmap is applied on the UI thread, through the main looper
     * because View.post from another thread before API 24 may never run while the view is
     * detached. Once destroyed is set, the new bitmap is ignored and any current one is kept.
     */
    private void applyMask(final Bitmap bm) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed)
                    return;
                // The same instance is not released, so the bitmap about to be assigned is never
                // recycled here.
                if (maskBitmap != bm)
                    releaseMask();
                maskBitmap = bm;

                invalidate();
            }
        });
    }

    public static class DefaultBgLoader implements Runnable {
        /**
         * Shared by all views; being weak, it lets the bitmap be reclaimed once no view holds it.
         */
        private static WeakReference<Bitmap> cachedBitmap;
        /**
         * Weak, so a queued loader does not keep the view alive; if the view is gone, nothing is
         * decoded.
         */
        WeakReference<TaskWebView> viewRef;
        private boolean applyToView;

        public DefaultBgLoader(TaskWebView webView, boolean applyToView) {
            viewRef = new WeakReference<TaskWebView>(webView);
            this.applyToView = applyToView;
        }

        public static Bitmap getCachedBitmap() {
            Bitmap bitmap = null;
            if (cachedBitmap != null) {
                bitmap = cachedBitmap.get();
                // A recycled bitmap counts as absent and forces a fresh decode.
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = null;
                }
            }
            return bitmap;
        }

        @Override
        public void run() {
            try {
                if (viewRef != null) {
                    TaskWebView webView = viewRef.get();
                    if (webView != null) {
                        Bitmap bitmap = getCachedBitmap();
                        if (bitmap == null) {

                            // RGB_565 drops alpha and uses two bytes a pixel. The bounds-only pass
                            // reads the image size without allocating pixels, so the sample size
                            // can be chosen first.
                            Options options = new Options();
                            options.inPreferredConfig = Config.RGB_565;
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(
                                    AppContextHolder.getContext().getResources(),
                                    R.raw.kg_task_center_default_bg_dmodel,
                                    options);
                            int sampleSize = computeInSampleSize(options);
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = sampleSize;
                            // The second pass decodes at the chosen sample size, and the stream is
                            // closed even if decoding throws.
                            InputStream is = AppContextHolder.getContext().getResources()
                                    .openRawResource(
                                            R.raw.kg_task_center_default_bg_dmodel);
                            try {
                                bitmap = BitmapFactory.decodeStream(is, null, options);
                            } finally {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                }
                            }
                            if (bitmap != null) {
                                // Replaces any live cached reference with the newly decoded
                                // bitmap.
                                if (cachedBitmap != null
                                        && cachedBitmap.get() != null)
                                    cachedBitmap.clear();

                                cachedBitmap = new WeakReference<Bitmap>(bitmap);
                            }
                        }
                        // Only loaders queued from setMaskEnable hand the bitmap to the view.
                        if (bitmap != null && applyToView) {
                            webView.applyMask(bitmap);
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Keeps the decoded width near half the screen width. Example: a 1080 px screen gives a limit
     * of 540, and a 1440 px image gets round(2.67) = 3; an image 540 px wide or less gets 1.
     */
    public static int computeInSampleSize(Options options) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppContextHolder.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int maxOutWidth = dm.widthPixels / 2;
        if (options.outWidth > maxOutWidth) {
            return Math.round(options.outWidth / (float) maxOutWidth);
        }
        return 1;
    }

    /**
     * The return values of these callbacks have no effect, since onTouchEvent ignores the
     * detector's result.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Every single tap notifies the listener, if one is set.
        if (clickListener != null) {
            clickListener.onClick();
        }
        return false;
    }

}
