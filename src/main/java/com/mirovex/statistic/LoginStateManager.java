/*
 * Keeps one shared login state and broadcasts login events. postEvent wraps a type and a message
 * in a UserLoginEvent, adds an optional Bundle and posts it on the default EventBus. Posting type
 * 1 or 3 also clears the stored login type back to -1. The shared instance is built on the first
 * getInstance call.
 */
package com.mirovex.statistic;

import android.os.Bundle;

import common.model.PlaybackEvent;
import event.UserLoginEvent;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.lab.logger.DebugLog;

public class LoginStateManager {

    private int resultCode;
    private int pendingCode;
    private TypeAction actionType;
    public static LoginStateManager instance;

    private int loginType = -1;

    public static LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    public void setLoginType(int type) {
        loginType = type;
    }

    public int getLoginType() {
        return loginType;
    }


    public void postEvent(int type, int msg) {
        postEvent(type, msg, null);
    }

    public void postEvent(int type, int msg, Bundle bundle) {
        PlaybackEvent event = new UserLoginEvent(type, msg);
        if (bundle != null) {
            event.setExtras(bundle);
        }
        EventBus.getDefault().post(event);

        // these event types reset the pending login type
        if (type == 3 || type == 1) {
            // This goes through getInstance, so it clears the shared instance even when postEvent
            // runs on a separately constructed one.
            getInstance().setLoginType(-1);
        }
    }

    public void handleAction(final int actionCode) {
    }

    public int getResultCode() {
        return resultCode;
    }


    public TypeAction getActionType() {
        return actionType;
    }

    public void setActionType(TypeAction actionType) {
        // Logs only in debug builds and only for a non-null value; a null is still stored.
        if (DebugLog.isDebug()) {
            if (actionType != null) {
                DebugLog.e("LoginTagDebug", actionType.toString());
            }
        }
        this.actionType = actionType;
    }
}
