/*
 * Connects the MiPush SDK to the app's push presenter contract. init registers with the app ID and
 * key held by PushClient.shared() and routes SDK log lines into L under TAG. handlerMsg passes
 * received messages to the attached view, and stop and resume unregister and re-register. init
 * must run first, because stop, resume and onClickMsg use the context it stores; messages that
 * arrive before attachView are dropped.
 */
package com.lanveto.push.mipush;

import android.content.Context;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiMessagePresenter implements IMsgPresenter<MiMessage>,Unobfuscatable {

    public static final String TAG = "MiPush";
    private Context mContext;
    private IPushView mPushView;

    @Override
    public void init(Context appCtx) {
        L.e("Push", "init mipush++");
        this.mContext = appCtx;
        // When shouldInit is false the context is still stored, but neither registration nor the
        // SDK logger is set up.
        if (SystemUitl.shouldInit(appCtx)) {
            MiPushClient.registerPush(appCtx, PushClient.shared().miAppID, PushClient.shared().miAppKey);
            //设置小米sdk 的日志接口
            Logger.setLogger(appCtx, new LoggerInterface() {
                // The SDK tag is ignored, so every SDK line is logged under TAG.
                @Override
                public void setTag(String tag) {

                }

                @Override
                public void log(String content, Throwable t) {
                    L.d(TAG, content, t);
                }

                @Override
                public void log(String content) {
                    L.d(TAG, content);
                }
            });
        }
    }

    @Override
    public int getVersionCode() {
        return 345;
    }

    @Override
    public String getVersionName() {
        return "345";
    }

    @Override
    public void handlerMsg(MiMessage miMessage) {
        // With no view attached, the message is discarded silently.
        if (mPushView != null) {
            mPushView.showMsg(mContext, miMessage);
        }
    }

    @Override
    public IMsgParser getMsgParser() {
        // A new parser is returned on each call, so callers share no parser state.
        return new BaseMsgParser<>();
    }



    @Override
    public void attachView(IPushView iPushView) {
        this.mPushView = iPushView;
    }

    @Override
    public void onResume(Context mContext) {
    }

    @Override
    public void onPause( Context mContext) {

    }

    @Override
    public void reportClientState(int tag){
    }


    @Override
    public void stop() {
        L.d(TAG, "stop mipush");
        // This relies on the context saved by init; it is null if init never ran.
        MiPushClient.unregisterPush(mContext);
    }

    @Override
    public void resume() {
        L.d(TAG, "resume mipush");
        MiPushClient.registerPush(mContext, PushClient.shared().miAppID, PushClient.shared().miAppKey);
    }

    @Override
    public void onClickMsg(String mid) {
        if(mContext == null)
            return;
        L.d(TAG, "onClickMsg " + mid);
        // The click is reported to the SDK only when isXiaoMI returns false; otherwise it is only
        // logged.
        if(!MiPushMessageReceiver.isXiaoMI())
           MiPushClient.reportMessageClicked(mContext, mid);
    }
}
