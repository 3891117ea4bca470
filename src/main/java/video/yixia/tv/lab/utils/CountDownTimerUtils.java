package video.yixia.tv.lab.utils;

import android.os.CountDownTimer;

/**
 * Builds countdowns that report each tick and the end to delegates, under an optional key.
 */
public class CountDownTimerUtils {

    public interface TickDelegate {
        void onTick(String key, long millisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish(String key);
    }

    private String key;
    private long millisInFuture;
    private long countDownInterval = 1000L;
    private TickDelegate tickDelegate;
    private FinishDelegate finishDelegate;

    public CountDownTimerUtils setKey(String key) {
        this.key = key;
        return this;
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public KgCountDownTimer create() {
        return new KgCountDownTimer(key, millisInFuture, countDownInterval, tickDelegate, finishDelegate);
    }

    /**
     * A countdown that can be started again with a new length. isWorking is true from start until
     * it finishes or is cancelled.
     */
    public static class KgCountDownTimer {
        private final String key;
        private final TickDelegate tickDelegate;
        private final FinishDelegate finishDelegate;
        private long millisInFuture;
        private long countDownInterval;
        private CountDownTimer timer;
        private boolean working;

        KgCountDownTimer(String key, long millisInFuture, long countDownInterval,
                         TickDelegate tickDelegate, FinishDelegate finishDelegate) {
            this.key = key;
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
            this.tickDelegate = tickDelegate;
            this.finishDelegate = finishDelegate;
        }

        /** Sets the length and interval for the next start. */
        public void setCountDownTime(long millisInFuture, long countDownInterval) {
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        /** Starts from the full length, cancelling a countdown still running. */
        public void start() {
            cancel();
            working = true;
            timer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (tickDelegate != null) {
                        tickDelegate.onTick(key, millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    working = false;
                    if (finishDelegate != null) {
                        finishDelegate.onFinish(key);
                    }
                }
            }.start();
        }

        public void cancel() {
            working = false;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        /** Cancels the countdown and runs its finish delegate now, as if it had run out. */
        public void finishNow() {
            cancel();
            if (finishDelegate != null) {
                finishDelegate.onFinish(key);
            }
        }

        public boolean isWorking() {
            return working;
        }
    }
}
