/*
 * Polls YunCengPlugin.fetchToken on the main looper at growing delays while an optional waiting
 * dialog is shown, then delivers one result to the callback. start schedules the first attempt
 * after 2000 ms, and each empty result schedules the next delay from retryDelays. The first
 * non-empty token, or the empty result of the final attempt, goes to onToken before the dialog is
 * closed. Any dismissal cancels pending attempts and drops the callback, so nothing is delivered
 * afterwards.
 */
package app.plugin.trade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

class TokenRetryDialog implements DialogInterface.OnDismissListener {

    private YunCengPlugin.TokenCallback callback;
    private Dialog dialog;
    private RetryHandler handler;

    /**
     * Used as the message what code; handleRetry ignores any other code.
     */
    private final int intialRetry = 1;
    /**
     * One entry per attempt, giving four attempts at about 2, 6, 12 and 19 seconds after start.
     */
    private final int[] retryDelays = new int[]{2000, 4000, 6000, 7000};
    private int attempt = 0;

    TokenRetryDialog(@NonNull YunCengPlugin.TokenCallback callback, @Nullable Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
        this.handler = new RetryHandler(this);

        if (this.dialog != null) {
            // Listening for dismissal lets a user cancelling the dialog stop the polling.
            this.dialog.setOnDismissListener(this);
        }
    }

    void start() {
        if (dialog != null) {
            dialog.show();
        }
        // attempt counts finished attempts; resetting it makes the first retry use retryDelays[0].
        attempt = 0;
        handler.sendEmptyMessageDelayed(intialRetry, retryDelays[attempt]);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs both for user dismissal and for dismissDialog's own dismiss call.
        handler.removeCallbacksAndMessages(null);
        this.callback = null;
        this.dialog = null;
    }

    private void dismissDialog() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was null or already hidden, so no references remain after
        // finishing.
        this.dialog = null;
        this.callback = null;
    }

    private void handleRetry(Message msg) {
        if (msg.what == intialRetry) {
            // After the fourth attempt this equals retryDelays.length, which ends the
            // rescheduling.
            attempt++;
            String token = YunCengPlugin.getInstance().fetchToken();
            if (!TextUtils.isEmpty(token) && callback != null) {
                callback.onToken(token);
                dismissDialog();
            } else if (callback != null && TextUtils.isEmpty(token) && attempt < retryDelays.length) {
                handler.sendEmptyMessageDelayed(intialRetry, retryDelays[attempt]);
            } else {
                if (callback != null) {
                    callback.onToken(token);
                }
                dismissDialog();
            }

        }
    }

    /**
     * Holds its owner strongly: a queued retry message is what keeps the retry alive until it has
     * called back. Nothing stays queued after the last attempt, dismissDialog or onDismiss, so the
     * owner is then released.
     */
    private static class RetryHandler extends Handler {

        private final TokenRetryDialog owner;

        RetryHandler(TokenRetryDialog thiz) {
            // The main looper makes attempts and callbacks run on the UI thread, whichever thread
            // called start.
            super(Looper.getMainLooper());
            owner = thiz;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            owner.handleRetry(msg);
        }

    }

}
