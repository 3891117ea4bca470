/*
 * Turns the mipush SDK's callbacks into PushClient calls for channel 1. A pass-through message and
 * a clicked notification both go through deliver, which wraps the SDK message in a MiMessage,
 * marks whether a click opened it, and hands it to PushClient.onReceiverMsg to be parsed and
 * shown. A successful register result passes the token on to onRegisterSucc.
 */
package com.lanveto.push.mipush;

import android.content.Context;
import android.os.Build;

import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Receives the Xiaomi SDK's callbacks and hands them to PushClient as channel 1.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * On Xiaomi's own system the notification click is reported by the system, so the presenter
     * reports it only elsewhere.
     */
    public static boolean isXiaoMI() {
        // The literal is the receiver, so a null manufacturer gives false rather than an
        // exception.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        deliver(context, message, false);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Marked as a jump, so PushClient.onReceiverMsg sets the push content visible before the
        // channel shows it.
        deliver(context, message, true);
    }

    private void deliver(Context context, MiPushMessage message, boolean nowJump) {
        // Reported before wrapping, so the receipt is logged even when wrapping or parsing fails
        // below.
        PushClient.shared().onReceiverMsgBefore(1, "");
        try {
            MiMessage msg = new MiMessage();
            // setMessage reads the message id at once, so a null message throws here and the catch
            // reports it as an error of channel 1.
            msg.setMessage(message);
            msg.setNowJump(nowJump);
            PushClient.shared().onReceiverMsg(context, msg);
        } catch (Throwable e) {
            L.e(MiMessagePresenter.TAG, "data err" + e);
            PushClient.shared().onReceiverErrMsg(1, e.toString());
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only the register command carries a token; every other command result is ignored.
        if (message == null || !MiPushCommandMessage.COMMAND_REGISTER.equals(message.getCommand())) {
            return;
        }
        List<String> args = message.getCommandArguments();
        // Result code 0 with at least one argument counts as success, and the first argument is
        // the token.
        if (message.getResultCode() == 0 && args != null && !args.isEmpty()) {
            PushClient.shared().onRegisterSucc(1, args.get(0));
        } else {
            L.e(MiMessagePresenter.TAG, "register mipush err:" + message.getReason());
        }
    }
}
