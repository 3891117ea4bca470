/*
 * Adapts the XPush client to the IMsgPresenter interface. init keeps the context and starts
 * XPushManager with the app id, udid, channel id and client init state read from
 * PushClient.shared(), and reportClientState forwards to that same manager. Incoming messages
 * reach handlerMsg, which passes them, with the saved context, to the view set by attachView;
 * until attachView is called they are dropped. The lifecycle and stop/resume hooks only log or do
 * nothing.
 */
package tv.yixia.base.push.sdk;

import android.content.Context;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.Unobfuscatable;

import tv.yixia.base.push.XPushManager;

/**
 * push msg presenter<br/>
 */
public class XMessagePresenter implements IMsgPresenter<XMessage>, Unobfuscatable {
    public static final String TAG = "XPush";

    @Override
    public void init(Context context) {//初始化xpush
        L.e("Push", "init xpush+" + "+");
        mContext = context;
        XPushManager.getInstance().init(context, PushClient.shared().getXPushAppId(),
                PushClient.shared().getUdid(), PushClient.shared().getChannelId(),
                PushClient.shared().getClientInitState());
    }

    @Override
    public int getVersionCode() {
        return 1000;
    }

    @Override
    public String getVersionName() {
        return "1000";
    }

    @Override
    public void handlerMsg(XMessage msg) {
        // With no view attached the message is discarded, not queued.
        if (null == mPushView) {
            return;
        }
        mPushView.showMsg(mContext, msg);
    }

    @Override
    public IMsgParser getMsgParser() {
        // A new parser is built on every call; nothing is cached.
        return new BaseMsgParser<XMessage>();
    }

    @Override
    public void attachView(IPushView view) {
        mPushView = view;
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }


    @Override
    public void stop() {
        L.d(TAG, "stop xpush");
    }

    @Override
    public void resume() {
        L.d(TAG, "resume xpush");
    }

    @Override
    public void onClickMsg(String data) {
        // Logs only after init has stored a context.
        if (mContext != null) {
            L.d(TAG, "onClickMsg " + data);
        }
    }

    private Context mContext;
    private IPushView mPushView;

    @Override
    public void reportClientState(int state) {
        XPushManager.getInstance().reportClientState(state);
    }
}
