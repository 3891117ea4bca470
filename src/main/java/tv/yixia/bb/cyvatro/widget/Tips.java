/*
 * Builds its own centered column of a spinner over a text in code and starts hidden. showTip(type,
 * text) is the one place that changes what is shown, and setTipType and the one-argument showTip
 * just forward to it. The type it records decides whether the next tap anywhere on the view runs
 * the TipCallback's onRetry.
 */
package tv.yixia.bb.cyvatro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.yixia.bb.cyvatro.R;

/**
 * The state tip over a reader page's content: loading, a plain text (empty list), a retry tip
 * (failed load; no network) whose tap reaches the TipCallback, or hidden.
 */
public class Tips extends FrameLayout implements View.OnClickListener {

    public enum TipType {
        LoadingTip, SimpleTextTip, HideTip, Retry, NO_Net_Retry
    }

    public interface TipCallback {
        void onRetry();
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Starts as HideTip to match the GONE visibility set in the constructor.
     */
    private TipType tipType = TipType.HideTip;
    private TipCallback tipCallback;

    public Tips(Context context) {
        this(context, null);
    }

    public Tips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        content.addView(progressBar);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The whole frame takes taps, so while it is shown it catches taps on its area instead of
        // the content below it.
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setTipCallback(TipCallback tipCallback) {
        this.tipCallback = tipCallback;
    }

    public TipType getTipType() {
        return tipType;
    }

    public void setTipType(TipType tipType) {
        showTip(tipType);
    }

    public void showTip(TipType tipType) {
        showTip(tipType, null);
    }

    /** text replaces the type's own text; null keeps it. */
    public void showTip(TipType tipType, String text) {
        this.tipType = tipType;
        // Hiding only sets GONE and keeps the old spinner state and text, which the next visible
        // type overwrites.
        if (tipType == TipType.HideTip) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only the loading state shows the spinner; every other visible type shows text alone.
        progressBar.setVisibility(tipType == TipType.LoadingTip ? VISIBLE : GONE);
        int textRes;
        switch (tipType) {
            case LoadingTip:
                textRes = R.string.kd_reader_tip_loading;
                break;
            case Retry:
                textRes = R.string.kd_reader_tip_retry;
                break;
            case NO_Net_Retry:
                textRes = R.string.kd_reader_tip_no_net;
                break;
            // SimpleTextTip, and any type not named above, gets the empty-list text.
            default:
                textRes = R.string.bb_list_empty;
                break;
        }
        // TextUtils.isEmpty treats an empty string like null, so showTip(Retry, "") still shows
        // the built-in retry text.
        textView.setText(TextUtils.isEmpty(text) ? getContext().getString(textRes) : text);
    }

    @Override
    public void onClick(View v) {
        // Taps in the loading, text or hidden states do nothing. The type stays Retry after the
        // call, so each further tap calls onRetry again until showTip sets another type.
        if ((tipType == TipType.Retry || tipType == TipType.NO_Net_Retry) && tipCallback != null) {
            tipCallback.onRetry();
        }
    }
}
