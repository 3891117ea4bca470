/*
 * Keeps one process-wide countdown for how long the home float ad stays visible. showAdView starts
 * the countdown or re-arms it, and each tick stores the time left in remainingTime. When the
 * countdown finishes, remainingTime is reset and the callback receives ACTION_DISMISS.
 * onHiddenChanged cancels the countdown when the page is hidden and calls showAdView when it is
 * shown again. resetTimer drops the saved time, so the next start uses the full configured
 * duration.
 */
package com.kg.v1.view;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CountDownTimerUtils;

import app.config.GlobalConfig2;

public class IndexFloatAdManager {

    private static final String TAG = "IndexFloatAdManager";
    private CountDownTimerUtils.KgCountDownTimer countDownTimer;
    /**
     * -1 means no saved time; a positive value is the milliseconds left at the last tick.
     */
    private long remainingTime = -1L;
    private FloatAdCallback adCallback;
    /**
     * Set only through onHiddenChanged; while it is true, showAdView does nothing.
     */
    private boolean hidden;

    public static IndexFloatAdManager getInstance() {
        return IndexFloatAdManager.SingletonHolder.INSTANCE;
    }

    public long getRemainingTime() {
        return remainingTime;
    }


    public void setAdCallback(FloatAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void showAdView(int from, boolean isAdShowing) {
        if(DebugLog.isDebug()){
            DebugLog.i(TAG, from + "  showAdView : "
                    + hidden + " : " + (countDownTimer != null && countDownTimer.isWorking())
                    +" isAdShowing : " + isAdShowing);
        }
        if (hidden || !isAdShowing) {
            return;
        }
        // A running countdown is left alone, so repeated calls don't restart it.
        if (countDownTimer == null || !countDownTimer.isWorking()) {
            hidden = false;
            // Saved time wins. Otherwise the configured time is used with a 2000 ms floor: a
            // configured 500 gives 2000, and a missing key gives 15000.
            long showTime = remainingTime > 0 ? remainingTime : Math.max(GlobalConfig2.getInstance()
                    .getLong("bobo_index_float_show_time", 15000L), 2000L);
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimerUtils()
                        .setMillisInFuture(showTime)
                        .setCountDownInterval(1000L)
                        .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                            @Override
                            public void onTick(String id, long millisUntilFinished) {
                                remainingTime = millisUntilFinished;
                            }
                        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                            @Override
                            public void onFinish(String id) {
                                remainingTime = -1L;
                                if(DebugLog.isDebug()) {
                                    DebugLog.i(TAG, "onFinish : " + remainingTime);
                                }
                                if (adCallback != null) {
                                    adCallback.onAction(FloatAdCallback.ACTION_DISMISS);
                                }
                            }
                        })
                        .create();
                countDownTimer.start();
            } else {
                // Later starts reuse the existing timer object with the new duration and the same
                // 1 s interval.
                countDownTimer.setCountDownTime(showTime, 1000);
            }
        }
    }

    public void onHiddenChanged(boolean hidden, boolean isAdShowing) {
        this.hidden = hidden;
        if(DebugLog.isDebug()){
            DebugLog.i(TAG, "   onHiddenChanged : " + this.hidden
                    + " isWorking : " + (countDownTimer != null ? countDownTimer.isWorking() : "null"));
        }
        if (hidden) {
            // Only cancels; unlike resetTimer, this does not touch remainingTime.
            pauseTimer();
        } else if (countDownTimer != null && !countDownTimer.isWorking()) {
            // Runs only when a timer was created earlier; 4 appears only in the debug log as the
            // caller tag.
            showAdView(4, isAdShowing);
        }
    }

    public void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void resetTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Discards the saved time so the next start uses the full configured duration.
        remainingTime = -1L;
    }

    /**
     * The holder class builds INSTANCE the first time getInstance touches it.
     */
    private static class SingletonHolder {
        static IndexFloatAdManager INSTANCE = new IndexFloatAdManager();
    }


}
