/*
 * Connects the com.vivo.push client to the presenter contract. init initializes the SDK and turns
 * push on, writing log lines only in debug builds. handlerMsg forwards messages to the attached
 * view. The version getters report nothing, and every lifecycle and click method is empty.
 */
package com.lanveto.push.vpush;

import android.content.Context;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * The type parameter is IMessage<String> rather than a channel class, so any string message can be
 * handled here.
 */
public class VivoMessagePrensenter implements IMsgPresenter<IMessage<String> >,Unobfuscatable {

    private static final String TAG = "VivoPush";

    private Context mContext;
    private IPushView mIPushView;

    @Override
    public void init(Context mContext) {
        this.mContext = mContext;
        // When shouldInit is false only the context is stored.
        if (SystemUitl.shouldInit(mContext)) {
            if (L.isDebug()) {
                L.d(TAG, "init vivo push");
            }
            // An unsupported device is only logged in debug; initialize and turnOnPush still run.
            if (!com.vivo.push.PushClient.getInstance(mContext).isSupport() && L.isDebug()) {
                L.e(TAG, "init vivo push : no support!!!");
            }
            com.vivo.push.PushClient.getInstance(mContext).initialize();// 客户端接入PUSH
            // PushClient here is the vivo client, not com.lanveto.push.PushClient. The state code is
            // only logged.
            PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (L.isDebug()) {
                        L.d(TAG, "init vivo push:turnOnPush code=" + state);
                    }
                }
            });// 打开push开关
        }
    }

    @Override
    public void handlerMsg(IMessage<String> msg) {
        // Messages arriving before attachView are dropped.
        if (mIPushView != null) {
            mIPushView.showMsg(mContext, msg);
        }
    }

    @Override
    public int getVersionCode() {
        // No version is reported: the code is 0 and getVersionName returns null.
        return 0;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public IMsgParser getMsgParser() {
        return new BaseMsgParser<>();
    }

    @Override
    public void attachView(IPushView iPushView) {
        this.mIPushView = iPushView;
    }

    @Override
    public void onResume(Context mContext) {
    }

    @Override
    public void onPause(Context mContext) {

    }

    @Override
    public void reportClientState(int tag) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }

    /**
     * Clicks are neither logged nor reported to the SDK.
     */
    @Override
    public void onClickMsg(String mid) {
    }
}
