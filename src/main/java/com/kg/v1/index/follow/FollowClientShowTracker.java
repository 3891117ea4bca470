/*
 * Measures how long each user shown on follow-tab cards stays on screen and reports that time in
 * whole seconds. Callers pass the visible cards to trackShowStart whenever visibility may have
 * changed. Users that dropped out are settled and reported, new users get a start time, and users
 * still visible keep their first start time. trackShowStop settles every tracked user. Both paths
 * share displayStartTimes and remove each entry once it is settled, so a user is reported at most
 * once per visible stretch.
 */
package com.kg.v1.index.follow;

import android.support.v4.util.ArrayMap;

import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * @desc Follow-tab客户端曝光统计
 */
public class FollowClientShowTracker {
    private static final String LOG_TAG = "FollowClientShowHelper";
    /** 有效显示，最小毫秒数 */
    private static final long MIN_SHOW_MS = 500L;
    /** 有效显示，最长一天 */
    private static final long MAX_SHOW_MS = 24 * 60 * 60 * 1000L;

    /** 列表页面名字 */
    private String pageName;
    /** 渠道ID */
    private String channelId;
    /** 曝光开始时间 */
    private ArrayMap<BbMediaUserDetails, Long> displayStartTimes;

    public FollowClientShowTracker(String pageName, String channelId) {
        this.pageName = pageName;
        this.channelId = channelId;
        displayStartTimes = new ArrayMap<>();
    }

    /**
     * @desc 设立曝光开始点（先扫描可见Item，计算已离场Item的显示时长）
     */
    public void trackShowStart(List<MainCardView> visibleCards) {
        // A null result (no cards) and an empty one (cards but no user details) both mean that no
        // tracked user is visible.
        List<BbMediaUserDetails> userDetailsList = extractUserDetails(visibleCards);
        // With no visible user details every tracked user has left, so all of them are settled.
        if(userDetailsList == null || userDetailsList.isEmpty()) {
            trackShowStop();
            return;
        }
        long currentTime = 0L;
        //先逐一扫描现存的，用户是否已经在可见的集合中。如果不在说明已经离场，需要计算并汇报曝光时长
        ArrayMap<BbMediaUserDetails, Long> showDurationMap = new ArrayMap<>();
        Iterator<Map.Entry<BbMediaUserDetails, Long>> itDisplayed = displayStartTimes.entrySet().iterator();
        while(itDisplayed.hasNext()) {
            Map.Entry<BbMediaUserDetails, Long> entry = itDisplayed.next();
            boolean stillDisplay = false;
            for(BbMediaUserDetails s : userDetailsList) {
                // Presence is checked by reference, not with equals.
                if(s == entry.getKey()) {
                    stillDisplay = true;
                    break;
                }
            }
            if(!stillDisplay) {
                // Holds the elapsed milliseconds since this user's start time, not a clock time.
                currentTime = System.currentTimeMillis() - entry.getValue();
                // Stretches under 500 ms or over one day are not reported, but the entry is still
                // removed below.
                if ((currentTime >= MIN_SHOW_MS) && (currentTime <= MAX_SHOW_MS)) {
                    // Rounds half up to whole seconds: 1499 ms gives 1, 1500 ms gives 2, and the
                    // 500 ms minimum gives 1.
                    long displayTime = (((currentTime % 1000) >= 500) ? (currentTime / 1000 + 1) : (currentTime / 1000));
                    if(DebugLog.isDebug()) {
                        DebugLog.i(LOG_TAG, "startCalculateClientShowImpl displayTimeMs = "+ currentTime +" ,% = " + currentTime % 1000 + " ,time =" + displayTime);
                    }
                    showDurationMap.put(entry.getKey(), displayTime);
                }
                //已离场，无论成功失败都要Remove掉
                itDisplayed.remove();
            }
        }
        //设立已曝光的范围
        for(BbMediaUserDetails s : userDetailsList) {
            // A user already tracked keeps the first start time, so one stretch spans every call
            // made while that user stays visible.
            if(!displayStartTimes.containsKey(s)) {
                displayStartTimes.put(s, System.currentTimeMillis());
            }
        }
        //统计Show截止点之前的曝光时长
        reportShowDurations(showDurationMap);
    }

    /**
     * @desc 设立曝光结束点
     */
    public void trackShowStop() {
        // Settles every entry whether or not it is still visible, which leaves the map empty for
        // the next trackShowStart.
        ArrayMap<BbMediaUserDetails, Long> displayStartTimeMap = this.displayStartTimes;
        if(displayStartTimeMap.isEmpty()) {
            return;
        }
        long currentTime = 0L;
        HashMap<BbMediaUserDetails, Long> showDurationMap = new HashMap<>();
        Iterator<Map.Entry<BbMediaUserDetails, Long>> itDisplayed = displayStartTimeMap.entrySet().iterator();
        while(itDisplayed.hasNext()) {
            Map.Entry<BbMediaUserDetails, Long> entry = itDisplayed.next();
            currentTime = System.currentTimeMillis() - entry.getValue();
            // Same range check and rounding as in trackShowStart.
            if ((currentTime >= MIN_SHOW_MS) && (currentTime <= MAX_SHOW_MS)) {
                long displayTime = (((currentTime % 1000) >= 500) ? (currentTime / 1000 + 1) : (currentTime / 1000));
                if(DebugLog.isDebug()) {
                    DebugLog.i(LOG_TAG, "stopCalculateClientShowImpl displayTimeMs = "+ currentTime +" ,% = " + currentTime % 1000 + " ,time =" + displayTime);
                }
                showDurationMap.put(entry.getKey(), displayTime);
            }
            //不论成功失败，达成计算后将Item数据源清空
            itDisplayed.remove();
        }
        //统计显示时长
        reportShowDurations(showDurationMap);
    }

    private List<BbMediaUserDetails> extractUserDetails(List<MainCardView> visibleCards) {
        // Returns null for null or empty input, otherwise a list that may be empty, because cards
        // without user details add nothing.
        List<BbMediaUserDetails> userDetailsList = null;

        if(visibleCards != null && !visibleCards.isEmpty()) {
            userDetailsList = new ArrayList<>(visibleCards.size());
            Iterator<MainCardView> iterator = visibleCards.iterator();
            while(iterator.hasNext()) {
                MainCardView card = iterator.next();
                BbMediaUserDetails mediaUserDetails = card.getCardDataItem().getMediaUserDetails();
                if(mediaUserDetails != null) {
                    userDetailsList.add(mediaUserDetails);
                }
            }
        }

        return userDetailsList;
    }

    private void reportShowDurations(Map<BbMediaUserDetails, Long> dataForReport) {
        if(dataForReport == null || dataForReport.isEmpty()) {
            return;
        }
        for(Map.Entry<BbMediaUserDetails,Long> enrty : dataForReport.entrySet()) {
            BbMediaUserDetails userDetails = enrty.getKey();
            long timeDelta = enrty.getValue().longValue();
            // A null user key is skipped and nothing is reported for it.
            if(userDetails != null) {
                // Sends the rounded seconds as a decimal string together with the page name,
                // channel id and user id given to the constructor.
                StatisticsReporter.getInstance()
                        .reportFollowTabShow(pageName, channelId, userDetails.getUserId(), String.valueOf(timeDelta));
                if (DebugLog.isDebug()) {
                    DebugLog.e(LOG_TAG, "onClicNoFollowRemoUserShow>>page:"
                            + pageName +";channelId:"
                            + channelId +";username:"
                            + userDetails.getNickName() +";exp_duration:"
                            + timeDelta);
                }
            }
        }
    }
}
