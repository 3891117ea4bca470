/*
 * Copies a view's current look into an ImageView added on top of the activity's decor view, slides
 * that copy between two screen points over 300 ms, then removes it. Callers create it, set the
 * start and end points with setPositions, and set a listener last, because setting the listener
 * starts the flight at once. The listener hears the start and the end with the source view, not
 * the copy.
 */
package com.kg.v1.index.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a picture of a channel from where it was tapped to where it lands in the user's list, over
 * the activity's window. The flight starts once its listener is set (the last step of setting it
 * up).
 */
public class ChannelFlyAnimator {

    private static final long DURATION = 300;

    /** Hears the flight start and end; both hand on the view that flies. */
    public static class AnimListener {
        public boolean onAnimationStart(View v) {
            return false;
        }

        public void onAnimationEnd(View v) {
        }
    }

    private final Activity activity;
    private final View source;
    private int fromX, fromY, toX, toY;
    private AnimListener listener;

    private ChannelFlyAnimator(Activity activity, View source) {
        this.activity = activity;
        this.source = source;
    }

    public static ChannelFlyAnimator create(Activity activity, View source) {
        return new ChannelFlyAnimator(activity, source);
    }

    /** Where a view stands on the screen. */
    public static int[] getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public void setPositions(int fromX, int fromY, int toX, int toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    /**
     * The flight starts here, so positions set afterwards have no effect; positions never set stay
     * 0 and measure from the screen's top-left corner.
     */
    public void setmAnimListener(AnimListener listener) {
        this.listener = listener;
        start();
    }

    private void start() {
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView flying = new ImageView(activity);
        // A view not yet laid out has zero width or height, and Bitmap.createBitmap rejects zero
        // sizes, so in that case the copy stays blank.
        if (source.getWidth() > 0 && source.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            source.draw(new Canvas(picture));
            flying.setImageBitmap(picture);
        }
        int[] windowAt = getLocation(window);
        window.addView(flying, new FrameLayout.LayoutParams(source.getWidth(), source.getHeight()));
        // The positions are screen coordinates, while translation is relative to the decor view,
        // so the window's own screen offset is taken off. With the window at (0, 48) and fromY
        // 300, the copy starts at translationY 252.
        flying.setTranslationX(fromX - windowAt[0]);
        flying.setTranslationY(fromY - windowAt[1]);
        flying.animate().translationX(toX - windowAt[0]).translationY(toY - windowAt[1]).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart(source);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The copy is removed before the listener runs, so the window holds no
                        // copy by the time the listener hears the end.
                        window.removeView(flying);
                        if (listener != null) {
                            listener.onAnimationEnd(source);
                        }
                    }
                }).start();
    }
}
