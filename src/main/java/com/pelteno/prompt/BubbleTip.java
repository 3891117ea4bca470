/*
 * Builds a tip bubble as a FrameLayout holding a styled TextView and places it in the anchor's
 * activity content view, above the anchor. create returns the Builder, whose setters are chained
 * before show. show measures the bubble, works out its margins from window coordinates, adds it,
 * tells the show listener and schedules dismissal after SHOW_MS. dismiss is reached by that timer
 * or by a tap on the bubble; it cancels the pending timer, removes the bubble and tells the
 * dismiss listener only if the bubble was attached.
 */
package com.pelteno.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bubble with a short guide text over an anchor view, shown in the anchor's activity for a
 * few seconds or until tapped.
 */
public final class BubbleTip {

    /**
     * This is the time in milliseconds before the bubble dismisses itself.
     */
    static final long SHOW_MS = 3000;

    private BubbleTip() {
    }

    public interface OnShowListener {
        void onShow(View tipView);
    }

    public interface OnDismissListener {
        void onDismiss(View tipView);
    }

    public static Builder create(View anchor) {
        return new Builder(anchor);
    }

    /**
     * The bubble itself; it is in the window between show and its dismissal.
     */
    public static class Builder extends FrameLayout {
        private final View anchor;
        private final TextView textView;
        private OnShowListener showListener;
        private OnDismissListener dismissListener;
        /**
         * A single Runnable instance is kept so that removeCallbacks in dismiss can cancel exactly
         * the timer that show posted.
         */
        private final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };

        Builder(View anchor) {
            super(anchor.getContext());
            this.anchor = anchor;
            // The padding is 10dp in pixels, and the vertical padding is half of it.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            textView = new TextView(getContext());
            textView.setTextColor(0xFFFFFFFF);
            textView.setBackgroundColor(0xE6FF4C4C);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        public Builder setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Puts the bubble just above the anchor; nothing happens when the anchor has no
         * activity window.
         */
        public Builder show() {
            Activity activity = findActivity(anchor.getContext());
            ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
            // Nothing happens if there is no content view, or if the bubble already has a parent,
            // so a second show neither adds the view twice nor posts a second timer.
            if (content == null || getParent() != null) {
                return this;
            }
            int[] anchorLocation = new int[2];
            int[] contentLocation = new int[2];
            anchor.getLocationInWindow(anchorLocation);
            content.getLocationInWindow(contentLocation);
            // The bubble is measured here, bounded by the content size, because the margins below
            // need its measured width and height before it is added.
            measure(MeasureSpec.makeMeasureSpec(content.getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(content.getHeight(), MeasureSpec.AT_MOST));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
            // This centres the bubble on the anchor in content coordinates. For example, an anchor
            // at x 300 with width 100, a content at x 0 and a bubble 160 wide give 300 + (100 -
            // 160) / 2 = 270. The margin is clamped at 0 near the left edge.
            params.leftMargin = Math.max(0, anchorLocation[0] - contentLocation[0]
                    + (anchor.getWidth() - getMeasuredWidth()) / 2);
            // The bubble's bottom is placed at the anchor's top. For example, an anchor at y 500,
            // a content at y 80 and a bubble 60 high give 360. Near the top the margin clamps to 0
            // and the bubble then overlaps the anchor.
            params.topMargin = Math.max(0, anchorLocation[1] - contentLocation[1] - getMeasuredHeight());
            content.addView(this, params);
            if (showListener != null) {
                showListener.onShow(this);
            }
            postDelayed(dismiss, SHOW_MS);
            return this;
        }

        public void dismiss() {
            // The timer is cancelled first, so a tap dismissal leaves no pending call behind.
            removeCallbacks(dismiss);
            // Only an attached bubble is removed, so a repeated dismiss from a second tap or the
            // timer does nothing and the listener hears once per show.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
                if (dismissListener != null) {
                    dismissListener.onDismiss(this);
                }
            }
        }

        private static Activity findActivity(Context context) {
            // This walks down through the wrappers' base contexts until it finds an Activity; it
            // returns null once it reaches a context that is not a ContextWrapper.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
