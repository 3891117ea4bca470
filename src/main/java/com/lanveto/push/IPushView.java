package com.lanveto.push;

import android.content.Context;

/**
 * Shows a parsed push message to the user (as a notification).
 */
public interface IPushView {

    void showMsg(Context context, IMessage msg);
}
