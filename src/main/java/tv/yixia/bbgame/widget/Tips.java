/*
 * Switches one cover between five states through showText. Loading shows a spinner, the two retry
 * states show fixed messages, SimpleTextTip shows the caller's text, and HideTip makes the whole
 * cover gone. The current state is kept so that a tap on the text reloads only in a retry state,
 * and only when the hosting Context implements TipCallback.
 */
package tv.yixia.bbgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.yixia.bbgame.R;

/**
 * The state cover of a game page: loading, a text, a retry (the request failed, or there is no
 * network), or hidden. Retry asks the page it sits in (a TipCallback) to load again.
 */
public class Tips extends FrameLayout {

    public enum TipType {
        LoadingTip, HideTip, Retry, NO_Net_Retry, SimpleTextTip
    }

    public interface TipCallback {
        void reload();
    }

    private final ProgressBar loadingView;
    private final TextView textView;
    /**
     * The text's click listener reads this to decide whether a tap should reload.
     */
    private TipType current = TipType.HideTip;

    public Tips(Context context) {
        this(context, null);
    }

    public Tips(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the Context object itself; if that object does not implement
                // TipCallback (for instance, a wrapper around the activity), the tap does nothing.
                if ((current == TipType.Retry || current == TipType.NO_Net_Retry)
                        && getContext() instanceof TipCallback) {
                    ((TipCallback) getContext()).reload();
                }
            }
        });
        // The cover starts hidden, so it takes no space until a page shows a state.
        show(TipType.HideTip);
    }

    public void show(TipType type) {
        showText(type, null);
    }

    public void showText(TipType type, String text) {
        current = type;
        setVisibility(type == TipType.HideTip ? GONE : VISIBLE);
        loadingView.setVisibility(type == TipType.LoadingTip ? VISIBLE : GONE);
        // The retry states ignore the text passed in; for example, showText(Retry, "x") still
        // shows the fixed retry message.
        if (type == TipType.Retry) {
            textView.setText(R.string.bb_game_tip_retry);
        } else if (type == TipType.NO_Net_Retry) {
            textView.setText(R.string.bb_game_tip_no_net_retry);
        } else {
            textView.setText(text);
        }
        // Loading shows only the spinner; for HideTip the text is hidden as well, though the whole
        // cover is already gone.
        textView.setVisibility(type == TipType.LoadingTip || type == TipType.HideTip ? GONE : VISIBLE);
    }

    /**
     * These do the same as show and showText under other names.
     */
    public void showTip(TipType type) {
        show(type);
    }

    public void showTip(TipType type, String text) {
        showText(type, text);
    }
}
