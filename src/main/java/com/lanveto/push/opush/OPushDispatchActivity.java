/*
 * A UI-less activity that receives a push-click intent, reads its "data" extra, wraps it in an
 * OMessage marked nowJump and hands it to PushClient. onCreate and onNewIntent both route through
 * jump, so a reused instance dispatches the new intent too. The activity then closes itself in
 * onResume.
 */
package com.lanveto.push.opush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveto.push.IMessage;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;

/**
 * 推送点击跳转的中转页 此类无UI界面
 */
public class OPushDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jump(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        jump(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(OMessagePresenter.TAG, "DispatchActivity onResume");
        // Finishing here closes the activity right after each dispatch, so nothing stays on
        // screen.
        finish();
    }

    private void jump(Intent intent) {
        String errMsg = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String data = null;
            try {
                // A null bundle throws here; the exception text is kept as errMsg and data stays
                // null.
                data = bundle.getString("data");
            } catch (Throwable e) {
                errMsg = e.toString();
            }
            L.e(OMessagePresenter.TAG, "data=" + data);
            if (!TextUtils.isEmpty(data)) {
                // PushClient is notified before the message is built, so it sees the arrival even
                // when construction fails.
                PushClient.shared().onReceiverMsgBefore(11, "");
                try {
                    IMessage<String> message = new OMessage();
                    message.setMessage(data);
                    message.setNowJump(true);
                    PushClient.shared().onReceiverMsg(OPushDispatchActivity.this, message);
                } catch (Throwable e) {
                    L.e(OMessagePresenter.TAG, "data err" + e.toString());
                    PushClient.shared().onReceiverErrMsg(11, e.toString());
                }
            } else if (!TextUtils.isEmpty(errMsg)) {
                PushClient.shared().onReceiverErrMsg(11, errMsg);
            }
        }
    }

}
