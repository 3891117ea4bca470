/*
 * Carries per-item context for statistics and display: where a media item came from (impression,
 * page token, search, channel, category, source codes), its place in a feed (position, refresh and
 * load counts), and flags such as auto-play. Items derive from one another through the copy
 * constructor or copy(), which assign field values one by one, so object fields such as the reason
 * and the comment message are shared rather than cloned. The class is Serializable, and the
 * spannable builder is transient, so it is lost when an item is serialized.
 */
package com.mirovex.v3.model.media;

import android.text.SpannableStringBuilder;

import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v1.model.RecommendVideoReasonBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MeidItemForStatistics implements Serializable {

    /**
     * Neither the copy constructor nor copy() carries this value, so a derived item keeps whatever
     * it had, null for a new one.
     */
    protected String mSchemeBackChannelId;

    protected String impressionId;
	protected String pageToken;
	protected String searchId;

    protected String channelId;
    /**
     * Both source codes and the feed counters below start at -1 until a setter or a copy gives
     * them a value.
     */
    protected int statisticFromSource = -1;
    protected int statisticOriginFromSource = -1;

    protected String cateId;
    protected int position = -1;
    protected int refreshTimes = -1;
    protected int loadCount = -1;

    /**
     * The reason and the comment message are held by reference; copies point at the same objects,
     * so changing one through a copy also changes what the source item sees.
     */
    protected RecommendVideoReasonBean reason;

    /**
     * Auto-play is on by default; only setAutoPlay or a copy from an item with it off turns it
     * off.
     */
    protected boolean isAutoPlay = true;

    protected boolean isFromWelcomeScheme = false;
	
    protected String mPushVideoMsgId;

    private String watchCountContent;
	private String watchCountContentPure;

	/**
	 * Neither the copy constructor nor copy() carries this value, so a derived item starts with it
	 * null.
	 */
	private String channelSubscribeContent;

    protected CommentBeanMsg mCommentBeanMsg;

    private String broadcastOrderId;

    private boolean isDetailPlayListData;

	public MeidItemForStatistics() {

	}
    /**
     * Builds a new item from parameterItem by assigning its fields one at a time, so referenced
     * objects are shared with the source; a null argument keeps the field initialiser defaults,
     * that is -1 for the source codes and counters and auto-play on.
     */
    public MeidItemForStatistics(MeidItemForStatistics parameterItem) {
        if (parameterItem != null) {
            mCommentBeanMsg = parameterItem.mCommentBeanMsg;
            impressionId = parameterItem.impressionId;
            pageToken = parameterItem.pageToken;
            searchId = parameterItem.searchId;
            channelId = parameterItem.channelId;
            statisticFromSource = parameterItem.statisticFromSource;
            statisticOriginFromSource = parameterItem.statisticOriginFromSource;
            cateId = parameterItem.cateId;
            watchCountContent = parameterItem.watchCountContent;
            watchCountContentPure = parameterItem.watchCountContentPure;
            position = parameterItem.position;
            refreshTimes = parameterItem.refreshTimes;
            loadCount = parameterItem.loadCount;
            reason = parameterItem.reason;
            isAutoPlay = parameterItem.isAutoPlay;
            isFromWelcomeScheme = parameterItem.isFromWelcomeScheme;
            mPushVideoMsgId = parameterItem.mPushVideoMsgId;
            broadcastOrderId= parameterItem.broadcastOrderId;
            isNewTopicUI = parameterItem.isNewTopicUI;
            isDetailPlayListData = parameterItem.isDetailPlayListData;
        }

    }

	public String getImpressionId() {
		return impressionId;
	}

	public void setImpressionId(String impressionId) {
		this.impressionId = impressionId;
	}

	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}

	public String getPageToken() {
		return pageToken;
	}

	public void setSearchId(String tempSearchId) {
		this.searchId = tempSearchId;
	}

	public String getSearchId() {
		return searchId;
	}

	public String getChannelId() {
		return this.cateId;
	}

	@Deprecated
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setRefreshTimes(int refreshTimes) {
		this.refreshTimes = refreshTimes;
	}

	public int getRefreshTimes() {
		return refreshTimes;
	}

	public void setLoadCount(int loadCount) {
		this.loadCount = loadCount;
	}

	public int getLoadCount() {
		return loadCount;
	}

	public int getStatisticFromSource() {
		return this.statisticFromSource;
	}

	public void setStatisticFromSource(int fromSource) {
		this.statisticFromSource = fromSource;
	}

	public int getStatisticOriginFromSource() {
		return statisticOriginFromSource;
	}

	public void setStatisticOriginFromSource(int statisticOriginFromSource) {
		this.statisticOriginFromSource = statisticOriginFromSource;
	}

	public String getPushVideoMsgId() {
		return this.mPushVideoMsgId;
	}

	public void setPushVideoMsgId(String pushVideoMsgId) {
		this.mPushVideoMsgId = pushVideoMsgId;
	}

	public String getWatchCountContent() {
		return this.watchCountContent;
	}

	public void setWatchCountContent(String watchCountContent) {
		this.watchCountContent = watchCountContent;
	}

	public String getWatchCountContentPure() {
		return this.watchCountContentPure;
	}

	public void setWatchCountContentPure(String watchCountContentPure) {
		this.watchCountContentPure = watchCountContentPure;
	}

	public void setChannelSubscribeContent(String channelSubscribeContent) {
		this.channelSubscribeContent = channelSubscribeContent;
	}

	public String getChannelSubscribeContent() {
		return this.channelSubscribeContent;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setReason(RecommendVideoReasonBean reasonBean) {
		this.reason = reasonBean;
	}

	public RecommendVideoReasonBean getReason() {
		return this.reason;
	}

	public void setAutoPlay(boolean ifAutoPlay) {
		this.isAutoPlay = ifAutoPlay;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

    public boolean isFromWelcomeScheme() {
        return isFromWelcomeScheme;
    }

    public void setFromWelcomeScheme(boolean fromWelcomeScheme) {
        isFromWelcomeScheme = fromWelcomeScheme;
    }

    public void setDetailPlayListData(boolean detailPlayListData) {
        isDetailPlayListData = detailPlayListData;
    }

    public boolean isDetailPlayListData() {
        return isDetailPlayListData;
    }

    /**
     * Transient, so Java serialization drops it and a deserialized item returns null here until it
     * is set again; neither copy path takes it either.
     */
    protected transient SpannableStringBuilder spannableStringBuilder;

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public CommentBeanMsg getCommentBeanMsg() {
        return mCommentBeanMsg;
    }

    public void setCommentBeanMsg(CommentBeanMsg mCommentBeanMsg) {
        this.mCommentBeanMsg = mCommentBeanMsg;
    }

    public String getmSchemeBackChannelId() {
        return mSchemeBackChannelId;
    }

    public void setmSchemeBackChannelId(String mSchemeBackChannelId) {
        this.mSchemeBackChannelId = mSchemeBackChannelId;
    }

    public String getBroadcastOrderId() {
        return broadcastOrderId;
    }

    public void setBroadcastOrderId(String broadcastOrderId) {
        this.broadcastOrderId = broadcastOrderId;
    }

    public boolean isNewTopicUI() {
        return isNewTopicUI;
    }

    public void setNewTopicUI(boolean newTopicUI) {
        isNewTopicUI = newTopicUI;
    }

    @Expose
    private boolean isNewTopicUI;

    /**
     * Overwrites this item's context fields in place from parameterItem, sharing referenced
     * objects; fields not assigned below keep this item's current values, and a null argument
     * changes nothing.
     */
    public void copy(MeidItemForStatistics parameterItem) {
        if (parameterItem != null) {
            mCommentBeanMsg = parameterItem.mCommentBeanMsg;
            impressionId = parameterItem.impressionId;
            pageToken = parameterItem.pageToken;
            channelId = parameterItem.channelId;
            statisticFromSource = parameterItem.statisticFromSource;
            statisticOriginFromSource = parameterItem.statisticOriginFromSource;
            cateId = parameterItem.cateId;
            watchCountContent = parameterItem.watchCountContent;
            watchCountContentPure = parameterItem.watchCountContentPure;
            position = parameterItem.position;
            refreshTimes = parameterItem.refreshTimes;
            loadCount = parameterItem.loadCount;
            reason = parameterItem.reason;
            isAutoPlay = parameterItem.isAutoPlay;
            isFromWelcomeScheme = parameterItem.isFromWelcomeScheme;
            mPushVideoMsgId = parameterItem.mPushVideoMsgId;
            broadcastOrderId= parameterItem.broadcastOrderId;
            isNewTopicUI = parameterItem.isNewTopicUI;
            isDetailPlayListData = parameterItem.isDetailPlayListData;
        }
    }
}
