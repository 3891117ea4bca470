/*
 * Writes a number into the text, either at once or counted up from zero by an 800 ms animator
 * whose every frame calls showNumber with a fraction of the target. The decoration and the number
 * colour are read on each showNumber, so they take effect from the next number shown.
 */
package com.kg.v1.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a number, counting up to it when asked, inside a decorating text: a "%s" or "%d" in the
 * decoration is replaced by the number (the number alone without a decoration). The number can
 * have its own colour.
 */
public class RollingNumberTextView extends TextView {

    private String decorateContent;
    private int numberColor;
    private boolean hasNumberColor;
    private ValueAnimator animator;

    public RollingNumberTextView(Context context) {
        super(context);
    }

    public RollingNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollingNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDecorateContent(String decorateContent) {
        this.decorateContent = decorateContent;
    }

    public void setNumberTextColor(int color) {
        this.numberColor = color;
        this.hasNumberColor = true;
    }

    public void setNumber(final long number, boolean roll) {
        // The running count is stopped first, or its later frames would overwrite the new number.
        if (animator != null) {
            animator.cancel();
        }
        // Zero and negative numbers have nothing to count up to and are shown at once.
        if (!roll || number <= 0) {
            showNumber(number);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame shows the fraction of the target, rounded down: at fraction 0.5, 1234
                // shows as 617; the last frame is at fraction 1, the number itself.
                showNumber((long) (number * animation.getAnimatedFraction()));
            }
        });
        animator.start();
    }

    private void showNumber(long number) {
        String numberText = String.valueOf(number);
        String text = numberText;
        int start = 0;
        if (!TextUtils.isEmpty(decorateContent)) {
            // %d is turned into %s so both are found the same way; only the first one is replaced.
            // "Got %s coins" with 12 gives "Got 12 coins", with the number starting at 4.
            String decoration = decorateContent.replace("%d", "%s");
            int index = decoration.indexOf("%s");
            if (index >= 0) {
                text = decoration.substring(0, index) + numberText + decoration.substring(index + 2);
                start = index;
            } else {
                // Without a placeholder the number goes in front of the decoration, starting at 0.
                text = numberText + decoration;
            }
        }
        if (!hasNumberColor) {
            setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // The colour covers only the digits, from where the placeholder was.
        span.setSpan(new ForegroundColorSpan(numberColor), start, start + numberText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
