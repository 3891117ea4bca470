package lab.com.commonview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hearts that pop up where the user double-tapped a video, rise a little and fade out.
 */
public class HeartLikeSurfaceView extends View {

    static final long LIFE_MS = 800;

    private static class Heart {
        final float x;
        final float y;
        final long start;

        Heart(float x, float y, long start) {
            this.x = x;
            this.y = y;
            this.start = start;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<Heart> hearts = new ArrayList<>();
    private final float size;

    public HeartLikeSurfaceView(Context context) {
        this(context, null);
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = 40 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFF3B5C);
    }

    /**
     * A heart at the point of the screen (raw coordinates) that was tapped.
     */
    public void addHeart(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        hearts.add(new Heart(rawX - location[0], rawY - location[1], SystemClock.uptimeMillis()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        Iterator<Heart> iterator = hearts.iterator();
        while (iterator.hasNext()) {
            Heart heart = iterator.next();
            float t = (now - heart.start) / (float) LIFE_MS;
            if (t >= 1f) {
                iterator.remove();
                continue;
            }
            paint.setAlpha((int) (255 * (1f - t)));
            drawHeart(canvas, heart.x, heart.y - t * size, size * (0.8f + 0.4f * t));
        }
        if (!hearts.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private void drawHeart(Canvas canvas, float cx, float cy, float s) {
        path.reset();
        path.moveTo(cx, cy + s * 0.35f);
        path.cubicTo(cx - s * 0.9f, cy - s * 0.2f, cx - s * 0.4f, cy - s * 0.8f, cx, cy - s * 0.3f);
        path.cubicTo(cx + s * 0.4f, cy - s * 0.8f, cx + s * 0.9f, cy - s * 0.2f, cx, cy + s * 0.35f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
