/*
 * A FrameLayout stacks a PolyView under Close and Full text buttons and turns touches into
 * Callback calls; the view moves nothing itself, since the callback owner repositions or resizes
 * the window. onInterceptTouchEvent takes the gesture from the children once it becomes a drag or
 * a pinch, and onTouchEvent then reports positions, sizes and the drag end. Both methods share the
 * down and pinch start fields, which remember and rememberPinch fill as each gesture begins.
 */
package com.daldevik.miniplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldevik.module.primaryplayer.PolyView;

/**
 * The floating mini player window: the player area with a close and a full-screen button. One
 * finger drags the window, two fingers resize it, and a rotation swaps its position.
 */
public class MiniPlayerView extends FrameLayout {

    public interface Callback {
        void onClose();

        void onFullScreen();

        /**
         * rawX and rawY are the screen position for the view's top-left corner: the finger's raw
         * position minus where it touched inside the view.
         */
        void onDrag(float rawX, float rawY);

        void onResize(float width, float height);

        void onSwapPosition();

        /** adsorption: the window should snap to the nearest edge. */
        void onDragEnd(boolean adsorption);
    }

    private PolyView polyView;
    private Callback callback;
    /**
     * The finger's position inside the view at the down event; subtracting it from later raw
     * positions keeps the same point of the window under the finger.
     */
    private float downOffsetX;
    private float downOffsetY;
    private float downRawX;
    private float downRawY;
    private boolean dragging;
    /**
     * The finger distance and view size when the second finger lands; startSpan stays zero while
     * no pinch is running.
     */
    private float startSpan;
    private int startWidth;
    private int startHeight;
    private int orientation;

    public MiniPlayerView(Context context) {
        this(context, null);
    }

    public MiniPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        orientation = context.getResources().getConfiguration().orientation;
        polyView = new PolyView(context);
        addView(polyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(button(context, "Close", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        }), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(button(context, "Full", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFullScreen();
                }
            }
        }), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private static TextView button(Context context, String word, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        // Converts 6 dp to pixels, so at density 3 the padding is 18 px.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    public PolyView getPolyView() {
        return polyView;
    }

    public void setMiniViewCallBack(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down is only recorded here, so a tap still reaches the buttons as a click.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            remember(event);
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
            rememberPinch(event);
        }
        // Two or more fingers, or one finger moved past the touch slop, take the gesture from the
        // children, which then receive a cancel.
        return event.getPointerCount() > 1 || isDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                remember(event);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    rememberPinch(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startSpan > 0) {
                    // The size scales with the finger distance: fingers 100 px apart at the start
                    // and 150 px apart now turn 300×200 into 450×300.
                    float scale = span(event) / startSpan;
                    callback.onResize(startWidth * scale, startHeight * scale);
                } else if (dragging || isDrag(event)) {
                    dragging = true;
                    callback.onDrag(event.getRawX() - downOffsetX, event.getRawY() - downOffsetY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never dragged, such as a tap or a pinch alone, gets no onDragEnd.
                if (dragging) {
                    callback.onDragEnd(true);
                }
                dragging = false;
                // With startSpan cleared, the next gesture resizes only after its own second
                // finger lands.
                startSpan = 0;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onSwapPosition fires only when the orientation differs from the one stored at
        // construction or at the last change.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (callback != null) {
                callback.onSwapPosition();
            }
        }
    }

    private void remember(MotionEvent event) {
        downOffsetX = event.getX();
        downOffsetY = event.getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        dragging = false;
    }

    private void rememberPinch(MotionEvent event) {
        startSpan = span(event);
        startWidth = getWidth();
        startHeight = getHeight();
    }

    private boolean isDrag(MotionEvent event) {
        // Either axis moving past the scaled touch slop, measured from the down point, counts as a
        // drag.
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
