/*
 * Base Dialog that shows only when it has a live owner Activity and gives subclasses a lazily
 * created message Handler. Messages reach onHandleMessage only while the dialog is showing.
 * onDismiss drops pending messages and the Handler, but only when it is registered as the dismiss
 * listener.
 */
package tv.yixia.bb.cyvatro.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import video.yixia.tv.lab.logger.DebugLog;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Static, so each construction overwrites it for every dialog; it holds the simple name of the
     * most recently constructed one.
     */
    public static String TAG = "BaseDialog";

    protected Handler handler;

    /**
     * 处理异步消息
     */
    protected void onHandleMessage(Message msg) {

    }

    /**
     * 对外提供发送消息
     */
    public Handler getHandler() {
        // Created on first use. A Handler built with no Looper argument binds to the calling
        // thread's Looper, so the first call decides which thread handles messages.
        if (handler == null) {
            handler = new DialogHandler(this);
        }
        return handler;
    }

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The owner is set only when the context is itself an Activity; for any other context
        // getOwnerActivity stays null and show() does nothing.
        if (context != null && context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (handler != null) {
            // Clears every queued message and callback so none arrives after dismissal; the next
            // getHandler call creates a new Handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void show() {

        Activity context = getOwnerActivity();
        if (context == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "context is null," + "弹窗不显示!");
            }
            return;
        }

        if (!(context instanceof Activity)) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "context is not activity," + "弹窗不显示!");
            }
            return;
        }

        if (context != null && context instanceof Activity) {
            // A finishing Activity can no longer host a window, so the dialog is skipped rather
            // than shown.
            if (context.isFinishing()) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "activity is finished," + "弹窗不显示!");
                }
                return;
            }
        }

        super.show();
    }

    private static class DialogHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep a dismissed dialog alive.
         */
        WeakReference<BaseDialog> dialogRef;

        DialogHandler(BaseDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseDialog dialog = dialogRef.get();
            // Messages arriving after the dialog was collected or hidden are dropped.
            if (dialog != null && dialog.isShowing()) {
                dialog.onHandleMessage(msg);
            }
        }
    }
}
