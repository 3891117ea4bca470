/*
 * Declares the hooks a statistics backend implements: activity lifecycle callbacks and page names,
 * shares, events, and int error and result codes. Events arrive as a plain string, a JSON object,
 * a string map or four detail strings. isEnabled and isPaused report the tracker's state.
 */
package com.mirovex.statistic;

import android.app.Activity;

import com.kg.v1.share.ShareBean;

import java.util.Map;

import org.json.JSONObject;

/**
 * Contract only, with no behaviour here. onActivityResume, onActivityStop, onActivityStart and
 * onActivityDuration get the Activity. onStart and onFinish get nothing.
 */
public interface StatisticsTracker {

    boolean isEnabled();

    boolean isPaused();

    void onStart();

    void onActivityResume(Activity activity);

    void onPageLeave(String page);

    void onFinish();

    void onActivityStop(Activity activity);

    void onPageName(String page);

    void onShare(Activity activity, ShareBean shareBean);

    void onJsonEvent(JSONObject jsonObject);

    void onEvent(String event);

    void onEventDetail(String event, String effectId, String attr, String attributor);

    void onEventParams(String event, Map<String, String> params);

    void onErrorCode(int msg);

    void onResult(int msg);

    void onActivityStart(Activity activity);

    void onActivityDuration(Activity activity, long duration);
}
