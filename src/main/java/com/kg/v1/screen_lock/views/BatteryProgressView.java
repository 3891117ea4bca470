/*
 * Draws a battery fill bar on top of an ImageView's own drawing, plus a flash icon while the
 * charge status is nonzero. The fill is a rounded rectangle inside an inset of the clip bounds. It
 * is anchored at the right edge and grows leftward with progress, and progress under 0.2 switches
 * the paint to lowColor. init takes the starting level and charge state from
 * ScreenLockHelper.batteryEvent when one exists. It decodes the flash bitmap on a pool thread, so
 * the icon can appear only on a draw after decoding has finished.
 */
package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanveto.player.R;
import com.kg.v1.screen_lock.ScreenLockHelper;

import display.DensityUtils;

import video.yixia.tv.lab.thread.ThreadPools;

public class BatteryProgressView extends ImageView {
    private Paint paint;
    /**
     * Fraction of the bar to fill, expected from 0 to 1. It stays at one half until setProgress
     * runs.
     */
    private float progress = 0.5f;
    private Bitmap flashBitmap;
    /**
     * Zero hides the flash icon, and any other value from batteryEvent.chargeState shows it.
     */
    private int status = 0;

    private int normalColor = 0xff7ed321;
    private int lowColor = 0xffff4444;
    private int density = 1;

    public BatteryProgressView(Context context) {
        super(context);
        init();
    }

    public BatteryProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = DensityUtils.dpToPx(getResources(), 1f);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // No redraw is requested here, so the icon shows on the next invalidate, such as
                // one from setProgress or setStatus.
                flashBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sc_flash);
            }
        });
        if (ScreenLockHelper.batteryEvent != null) {
            setProgress(ScreenLockHelper.batteryEvent.batteryLevel);
            setStatus(ScreenLockHelper.batteryEvent.chargeState);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBattery(canvas);
        drawFlash(canvas);
    }

    private void drawBattery(Canvas canvas) {
        Rect b = new Rect();
        canvas.getClipBounds(b);
        // Takes width/22 off each side and height/9 off top and bottom, then trims a twelfth of
        // the remaining width from the left. Example: a 220×90 clip insets by 10 and 10 to 200×70,
        // then left moves by 200/12=16, leaving a track 184 wide.
        b.inset(b.width() / 22, (int) (b.height() / 9f));
        b.left += b.width() / 12;

        int left = b.left;
        int width = b.width();
        int roundRadius = width / 25;
        // Moving only the left edge keeps the fill flush right. With width 184 and progress 0.25,
        // left shifts by 184×0.75=138, leaving a 46-pixel bar with corner radius 184/25=7.
        b.left = (int) (left + width * (1 - progress));
        RectF r = new RectF(b);
        canvas.drawRoundRect(r, roundRadius, roundRadius, paint);
    }

    private void drawFlash(Canvas canvas) {
        if (flashBitmap != null && status != 0) {
            Rect b = new Rect();
            canvas.getClipBounds(b);
            // Uses the same inset as drawBattery, so the icon is centred on the full track rather
            // than on the filled part.
            b.inset(b.width() / 22, (int) (b.height() / 9f));
            b.left += b.width() / 12;

            int left = b.centerX() - flashBitmap.getWidth() / 2;
            int top = b.centerY() - flashBitmap.getHeight() / 2;
            // Reusing the bar paint does not tint the bitmap. Only the paint's alpha affects a
            // bitmap draw, and both colours are fully opaque.
            canvas.drawBitmap(flashBitmap, left, top, paint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Strictly below 0.2 uses lowColor. Exactly 0.2 keeps normalColor.
        if (this.progress < 0.2) {
            paint.setColor(lowColor);
        } else {
            paint.setColor(normalColor);
        }
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }
}
