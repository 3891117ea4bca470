/*
 * A text button that drives a verification-code request through four states: idle, sending,
 * counting down and retry. A click only calls OnSendListener.onSendClick. The caller then moves
 * the view along with setStatus and, once a code is out, with startCountdown. The countdown runs
 * on a Handler that posts itself once per second and shows the remaining seconds until zero, then
 * switches to the retry state. setEnabled is overridden so that the enabled state also picks the
 * text colour.
 */
package video.yixia.tv.bbuser.adolescent.forget_password;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbuser.R;

public class VercodeSendView extends TextView {

    public static final int STATUS_IDLE = 1;
    public static final int STATUS_SENDING = 2;
    public static final int STATUS_COUNTING = 3;
    public static final int STATUS_RETRY = 4;

    @interface StatusType {
    }

    private OnSendListener sendListener;
    /**
     * Seconds left in the running countdown; it starts from the shared countdownSeconds.
     */
    private int remainingSeconds = countdownSeconds;
    /**
     * Reset value used by the idle, sending and retry states and at the end of a countdown; it is
     * 60 until startCountdown sets it.
     */
    private static int countdownSeconds = 60;
    private int status = STATUS_IDLE;

    public VercodeSendView(Context context) {
        super(context);
        init();
    }

    public VercodeSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VercodeSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {

        // Runs from every constructor, so a new view starts with the idle label and enabled
        // without calling setStatus.
        setEnabled(true);
        setText("获取验证码");

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendListener != null) {
                    sendListener.onSendClick();
                }
            }
        });
    }

    public void setStatus(@StatusType int status) {
        this.status = status;

        switch (status) {
            case STATUS_IDLE:
                remainingSeconds = countdownSeconds;
                setText("获取验证码");
                setEnabled(true);
                break;

            case STATUS_SENDING:
                remainingSeconds = countdownSeconds;
                setText("发送中…");
                setEnabled(false);
                break;

            // No text is set here; the handler writes the seconds on each tick.
            case STATUS_COUNTING:
                setEnabled(false);
                break;

            case STATUS_RETRY:
                remainingSeconds = countdownSeconds;
                setText("重新获取");
                setEnabled(true);
                break;
        }
    }

    public void startCountdown(int countdownSeconds) {
        // The argument replaces the shared reset value for all instances. The running count starts
        // from the requested seconds.
        VercodeSendView.countdownSeconds = countdownSeconds;
        remainingSeconds = countdownSeconds;
        setStatus(STATUS_COUNTING);
        // The first tick comes one second later, so the text left by the previous status stays
        // visible for that second.
        handler.sendEmptyMessageDelayed(-1, 1000);
    }

    /**
     * Each -1 message is one tick: it decrements the count, shows it, and then either schedules
     * the next tick or ends the countdown. With 60 seconds, the first tick shows 59s, and the
     * sixtieth tick reaches 0, which resets remainingSeconds and switches to retry, replacing the
     * 0s text at once. The Handler runs on the looper of the thread that constructed the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                remainingSeconds--;
                setEnabled(false);
                setText(remainingSeconds + "s");
                if (remainingSeconds == 0) {
                    remainingSeconds = countdownSeconds;
                    setStatus(STATUS_RETRY);
                } else {
                    handler.sendEmptyMessageDelayed(msg.what, 1000);
                }
            }
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setTextColor(getResources().getColor(video.perfection.com.commonbusiness.R.color.color_FD415F));
        } else {
            SkinManager.with(this)
                    .addViewAttrs("textColor", video.perfection.com.commonbusiness.R.color.theme_text_color_A2A3A5_dmodel)
                    .applySkin(false);
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the pending tick so no update runs after the view has left the window.
        handler.removeMessages(-1);
    }

    public interface OnSendListener {
        void onSendClick();
    }
}
