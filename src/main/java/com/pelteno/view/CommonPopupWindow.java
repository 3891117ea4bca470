/*
 * Builds a PopupWindow from values gathered in a Builder; nothing touches the window until build,
 * which creates it and applies every setting at once, so the builder can be filled in any order.
 */
package com.pelteno.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built in one chain: content, size, animation, focus and outside touch.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Package-private, so code outside the package gets windows through Builder.build.
     */
    CommonPopupWindow(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 marks that no animation was chosen, which leaves the window's own default in place.
         */
        private int animationStyle = -1;
        /**
         * By default the window is focusable, closes on an outside touch and wraps its content.
         */
        private boolean focusable = true;
        private boolean outsideTouchable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Takes exact pixels or LayoutParams constants such as WRAP_CONTENT, both passed straight
         * to the window.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * A touch outside the window closes it.
         */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CommonPopupWindow build() {
            CommonPopupWindow window = new CommonPopupWindow(context);
            window.setContentView(contentView);
            window.setWidth(width);
            window.setHeight(height);
            if (animationStyle != -1) {
                window.setAnimationStyle(animationStyle);
            }
            window.setFocusable(focusable);
            window.setOutsideTouchable(outsideTouchable);
            // Every built window gets a transparent background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            return window;
        }
    }
}
