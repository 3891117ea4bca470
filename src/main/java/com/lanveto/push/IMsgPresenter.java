package com.lanveto.push;

import android.content.Context;

/**
 * One push channel (an SDK or the app's own xpush): starts it, and hands each of its messages to
 * the attached IPushView.
 */
public interface IMsgPresenter<T extends IMessage> {

    void init(Context context);

    int getVersionCode();

    String getVersionName();

    void handlerMsg(T msg);

    IMsgParser getMsgParser();

    void attachView(IPushView view);

    void onResume(Context context);

    void onPause(Context context);

    void reportClientState(int state);

    void stop();

    void resume();

    void onClickMsg(String mid);
}
