/*
 * Dialog that takes the Activity it was built with as its owner and will not show while that owner
 * is missing or finishing. Subclasses get a lazily created Handler whose messages reach onMessage
 * only while the dialog is showing. onDismiss drops queued messages and clears the handler, so the
 * next getHandler call builds a fresh one.
 */
package com.pelteno.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import video.yixia.tv.lab.logger.DebugLog;

public abstract class BaseDialog extends CommonDialog implements
        DialogInterface.OnDismissListener {

    /**
     * Static, so every constructor call overwrites it with the simple name of the class built
     * last, and all instances log under that name.
     */
    public static String TAG = "BaseDialog";

    /**
     * Holds the dialog weakly so queued messages do not keep it alive; a message for a collected
     * or hidden dialog is dropped.
     */
    private static class DialogHandler extends Handler {

        WeakReference<BaseDialog> owner;

        DialogHandler(BaseDialog owner) {
            this.owner = new WeakReference<BaseDialog>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseDialog dialog = owner.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.onMessage(msg);
            }
        }

    }

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new DialogHandler(this);
        }
        return handler;
    }

    protected Handler handler;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Only an Activity context becomes the owner; with any other context show() finds no owner
        // and returns without showing.
        if (context != null && context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        TAG = getClass().getSimpleName();
    }

    /**
     * 对话框在显示时的消息回调
     */
    protected void onMessage(Message msg) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void show() {
        Activity context = getOwnerActivity();
        if (context == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "context is null,弹窗不显示!");
            }
            return;
        } else if (!(context instanceof Activity)) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "context is not activity,弹窗不显示!");
            }
            return;
        } else if (context != null && context instanceof Activity
                && context.isFinishing()) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "activity is finished,弹窗不显示!");
            }
            return;
        }
        super.show();
    }

}
