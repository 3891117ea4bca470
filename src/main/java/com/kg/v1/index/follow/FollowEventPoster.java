/*
 * Builds follow-tab events and posts each one on the default EventBus, so any subscriber
 * registered there receives them. Nothing is returned or kept.
 */
package com.kg.v1.index.follow;

import android.text.TextUtils;

import com.mirovex.v3.model.ShowItem;
import com.kg.v1.eventbus.ReddotEvent;
import com.kg.v1.eventbus.ShowFollowFeedEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.eventbus.UpdateFollowBannerEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅，事件工具类
 */
public class FollowEventPoster {
    /** 更新订阅feed数据 */
    public static void postShowFeedEvent(String uid) {
        ShowFollowFeedEvent showFollowFeedEvent = new ShowFollowFeedEvent();
        // A non-empty uid targets that user's feed, while a null or empty uid instead sets the
        // flag for a full data refresh.
        if(!TextUtils.isEmpty(uid)) {
            showFollowFeedEvent.uid = uid;
        } else {
            showFollowFeedEvent.isRefreshData = true;
        }
        EventBus.getDefault().post(showFollowFeedEvent);
    }

    /** 显示按钮 */
    public static void postShowMoreEvent(boolean show) {
        ShowMoreFollowEvent showMoreFollowEvent = new ShowMoreFollowEvent();
        // The flag is the inverse of the argument: show true posts mIsShowMore false.
        showMoreFollowEvent.mIsShowMore = !show;
        EventBus.getDefault().post(showMoreFollowEvent);
    }

    /** 显示小红点 */
    public static void postReddotEvent(String uid, int type) {
        ReddotEvent event = new ReddotEvent(uid);
        event.type = type;
        EventBus.getDefault().post(event);
    }

    public static void postUpdateFollowBanner(boolean justRefreshView, boolean cleanData, List<ShowItem> channelDetails) {
        UpdateFollowBannerEvent updateFollowBannerEvent = new UpdateFollowBannerEvent();
        // All three values go into the event unchanged, and nothing here checks channelDetails for
        // null.
        updateFollowBannerEvent.justRefreshView = justRefreshView;
        updateFollowBannerEvent.mChannelDetails = channelDetails;
        updateFollowBannerEvent.cleanData = cleanData;
        EventBus.getDefault().post(updateFollowBannerEvent);
    }
}
