package com.kg.v1.user.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.freeflow.FreeFlowActivation;

/**
 * Registered by AppInitializer for android.intent.action.SIM_STATE_CHANGED: once a SIM is loaded,
 * the free data plan's activation is asked again (it depends on the SIM's operator).
 */
public class SimChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "LOADED".equals(intent.getStringExtra("ss"))) {
            FreeFlowActivation.requestFreeFlowActivation();
        }
    }
}
