/*
 * Receives O push deliveries through the com.heytap.mcssdk service. Both overloads notify
 * PushClient with onReceiverMsgBefore(11), wrap the content in an OMessage and pass it on. Any
 * throwable is reported through onReceiverErrMsg under code 11.
 */
package com.lanveto.push.opush;

import android.content.Context;

import com.lanveto.push.IMessage;
import com.lanveto.push.PushClient;
import com.heytap.mcssdk.AppPushService;

import pushmodel.PushCommandData;
import pushmodel.PushMessageData;

public class OPushMessageServiceV2 extends AppPushService {

    @Override
    public void processMessage(Context context, PushMessageData msg) {
        super.processMessage(context, msg);
        PushClient.shared().onReceiverMsgBefore(11, "");
        try {
            String data = msg.getContent();
            IMessage<String> oMsg = new OMessage();
            oMsg.setMessage(data);
            // Data messages are marked nowJump; the command overload below leaves that flag unset.
            oMsg.setNowJump(true);
            PushClient.shared().onReceiverMsg(context, oMsg);
        } catch (Throwable throwable) {
            PushClient.shared().onReceiverErrMsg(11, throwable.toString());
        }
    }

    @Override
    public void processMessage(Context context, PushCommandData cmd) {
        // super receives the application context, while PushClient receives the original context.
        super.processMessage(context.getApplicationContext(), cmd);
        PushClient.shared().onReceiverMsgBefore(11, "");
        try {
            String data = cmd.getContent();
            IMessage<String> oMsg = new OMessage();
            oMsg.setMessage(data);
            PushClient.shared().onReceiverMsg(context, oMsg);
        } catch (Throwable e) {
            PushClient.shared().onReceiverErrMsg(11, e.toString());
        }
    }

}
