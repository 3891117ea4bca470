/*
 * Tracks how long media items, ads and comments stay on screen, and reports exposure and display
 * time through the statistics classes. Each start method takes the items that are visible now. It
 * stops the timer of any tracked item that is no longer in that list, reports that item's duration
 * rounded to whole seconds, and records a start time for each item seen for the first time. Each
 * stop method flushes every running timer of its kind in the same way. Durations under 500 ms or
 * over 24 hours are not reported, but their timers are still removed. Ads use two separate maps:
 * one sends an exposure event once per appearance, the other times display. Reported media items
 * are marked delivered, which keeps them out of later card collections.
 */
package com.kg.v1.logic;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v1.databases.model.FeedSeeAgainRecord;
import com.mirovex.v1.model.RecommendVideoReasonBean;
import com.mirovex.v3.model.MediaDetail;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import config.AppConfig;
import config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * 不同入口计算曝光(媒体、广告、评论)及展示时长的辅助类
 */
public class ClientShowHelper {

	private static final String TAG = "ClientShowHelper";
	/** 小于500毫秒的,不算做曝光 */
	private static final long MIN_DISPLAY_MS = 500;
	/** 最多24小时 */
	private static final long MAX_DISPLAY_MS = 86400000;

	/** 正在显示的媒体列表 用于计算浏览时长*/
	private ArrayMap<BbMediaItem, Long> mediaShowTimes;
	/** 正在曝光的广告列表 仅用于统计曝光*/
	private ArrayMap<AdBean, Long> adStartTimes;
	/** 正在显示的广告列表 仅用于计算浏览时长 */
	private ArrayMap<AdBean, Long> adDurationStartTimes;
	/** 正在显示的评论列表 用于计算浏览时长*/
	private ArrayMap<AbsCommentBean, Long> commentShowTimes;

	/** 来源页面 */
	private String source;
	/** 是否记录 see again 浏览纪录(配置开关) */
	private boolean showAgain = false;
	/** 标识页面，用于日志输出 */
	private String pageName;
	/**
	 * Used only in the debug log line written for each media report.
	 */
	private String channelId = "";
	/**
	 * "1" is one of the two source values, with "51", for which reportMediaShow saves see-again
	 * records.
	 */
	public static final String SOURCE_FEED = "1";
	public static final String SOURCE_5 = "5";
	public static final String SOURCE_31 = "31";
	public static final String SOURCE_11 = "11";
	public static final String SOURCE_238 = "238";
	public static final String SOURCE_84 = "84";
	public static final String SOURCE_240 = "240";

	public static final String SOURCE_4 = "4";


	public static final String SOURCE_6 = "6";


	/**
	 * Holds the same value as SOURCE_5, so the two cannot be told apart once passed in as a
	 * source.
	 */
	public static final String SOURCE_5_ALT = "5";

	public static final String SOURCE_120 = "120";

	public static final String SOURCE_100 = "100";


	/**
	 * Written onto each media item just before its exposure report; stays empty until setSearchId
	 * is called.
	 */
	private String searchId = "";

	/**
	 * 媒体曝光上报时附带的额外参数
	 */
	private String extraInfo = null;

	/**
	 * All four timing maps start empty; nothing is timed until a start method is called.
	 */
	public ClientShowHelper(String source) {
		this.source = source;

		if (DebugLog.isDebug()) {
			DebugLog.w(TAG, "clientShow",
					"source = " + source);
		}

		mediaShowTimes = new ArrayMap<BbMediaItem,Long>();
		adStartTimes = new ArrayMap<AdBean,Long>();
		adDurationStartTimes = new ArrayMap<AdBean,Long>();
		commentShowTimes = new ArrayMap<AbsCommentBean, Long>();

		// The see-again switch is read from config only once, here, so a later config change does
		// not reach an existing instance.
		showAgain = ConfigManager.getInstance().getBoolean("kg_feed_see_again_show", false);
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	/**
	 * Only used as a prefix in debug logs; it may stay null.
	 */
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * 设置来源
	 * @param source
	 */
	public void setSource(String source) {
		// The new source applies to reports sent after this call, including the see-again check in
		// reportMediaShow. Timers that are already running are reported with whatever source is
		// set when they stop.
		this.source = source;
	}

	private String getPageName() {
		return pageName;
	}

	/**
	 * <p>
	 * 停止所有正在计时的评论曝光并上报，同时清理原有的数据
	 * </p>
	 *
	 */
	public void stopCommentShow(BbMediaItem mediaItem, int contentType) {
		// Unlike startCommentShow, this removes every entry, so the next start call begins with an
		// empty comment map. mediaItem and contentType are only passed through to the report.
		ArrayMap<AbsCommentBean, Long> tempCommentShowTimes = commentShowTimes;
		if (tempCommentShowTimes.isEmpty()) {
			if (DebugLog.isDebug()) {
				DebugLog.w(TAG, "clientShow",
						getPageName() + " current show nothing, so ignore");
			}
			return;
		}

		HashMap<AbsCommentBean, Long> commentMap = new HashMap<AbsCommentBean, Long>();

		Set<Entry<AbsCommentBean, Long>> comments = tempCommentShowTimes
				.entrySet();
		Iterator<Entry<AbsCommentBean, Long>> commentIterator = comments
				.iterator();
		while (commentIterator.hasNext()) {
			Entry<AbsCommentBean, Long> entry = commentIterator.next();
			// Elapsed time is measured from the start time stored when the comment first appeared.
			long displayTimeMs = System.currentTimeMillis() - entry.getValue();
			if (displayTimeMs >= MIN_DISPLAY_MS
					&& displayTimeMs <= MAX_DISPLAY_MS) {
				long default2Second = 0;
				// Rounds half up to whole seconds: 1499 ms gives 1 s, 1500 ms gives 2 s, and the
				// 500 ms minimum gives 1 s, so a reported duration is never 0.
				if (displayTimeMs % 1000 >= 500) {// 如果毫秒大等于五百
					default2Second = displayTimeMs / 1000 + 1;
				}else{
					default2Second = displayTimeMs / 1000;
				}
				if (DebugLog.isDebug()) {
					DebugLog.i(TAG, "stopCalculateClientShowImpl displayTimeMs = " +  displayTimeMs+ " ,% = " + (displayTimeMs % 1000) + " ,time ="
							+ default2Second);
				}

				// The report gets the rounded seconds, not the milliseconds.
				commentMap.put(entry.getKey(), default2Second);
			}
			// Runs for every entry, reported or not, so the map is empty after the loop.
			commentIterator.remove();
		}
		reportCommentShow(mediaItem, commentMap, contentType);
	}

	/**
	 * 停止所有正在计时的媒体曝光并上报，同时清理原有的数据
	 *
	 */
	public void stopMediaShow() {
		// Flushes every media timer. reportMediaShow then marks each reported item delivered, so
		// later card collections skip it.
		ArrayMap<BbMediaItem, Long> tempMediaShowTimes = mediaShowTimes;
		if (tempMediaShowTimes.isEmpty()) {
			if (DebugLog.isDebug()) {
				DebugLog.w(TAG, "clientShow",
						getPageName() + " current show nothing, so ignore");
			}
			return;
		}

		HashMap<BbMediaItem, Long> adMap = new HashMap<BbMediaItem, Long>();

		Set<Entry<BbMediaItem, Long>> medias = tempMediaShowTimes
				.entrySet();
		Iterator<Entry<BbMediaItem, Long>> mediaIterator = medias.iterator();
		while (mediaIterator.hasNext()) {
			Entry<BbMediaItem, Long> entry = mediaIterator.next();
			// Same range check and half-up rounding as for comments: 2700 ms gives 3 s, 499 ms is
			// dropped.
			long displayTimeMs = System.currentTimeMillis() - entry.getValue();
			if (displayTimeMs >= MIN_DISPLAY_MS
					&& displayTimeMs <= MAX_DISPLAY_MS) {
				long default2Second = 0;
				if (displayTimeMs % 1000 >= 500) {// 如果毫秒大等于五百
					default2Second = displayTimeMs / 1000 + 1;
				}else{
					default2Second = displayTimeMs / 1000;
				}
				if (DebugLog.isDebug()) {
					DebugLog.i(TAG, "stopCalculateClientShowImpl displayTimeMs = " +  displayTimeMs+ " ,% = " + (displayTimeMs % 1000) + " ,time ="
							+ default2Second);
				}

				adMap.put(entry.getKey(), default2Second);
			}
			// An out-of-range entry is removed too, so it is never reported later.
			mediaIterator.remove();
		}

		reportMediaShow(adMap);
	}

	/**
	 * 清空广告曝光记录，并停止广告时长计时
	 */
	public void resetAdShow() {
		// Exposure records are dropped without any report, so an ad still on screen sends a fresh
		// exposure event on the next startAdShow. Duration timers, by contrast, are reported by
		// the stop call below.
		if(adStartTimes!=null){
			adStartTimes.clear();
		}
		stopAdDurationShow();
	}
	/**
	 * 启动广告曝光
	 * @param feedDataItems
	 */
	@SuppressWarnings("Duplicates")
	public void startAdShow(List<MainCardView> feedDataItems) {
		// Takes every ad on the cards, with no check for an earlier exposure; adStartTimes does
		// that check below.
		List<AdBean> feedAdList = collectAdCreatives(feedDataItems);
		// 触发广告时长计算
		startAdDurationShow(feedAdList);

		// Duration timing has already been updated by this point. With a null or empty list it
		// flushed every duration timer, and the else branch clears the exposure records.
		if (feedAdList != null && !feedAdList.isEmpty()) {

			// 移除已不在列表中的广告
			Set<Entry<AdBean, Long>> ads = adStartTimes.entrySet();
			// Ads that left the list are dropped without a report, because exposure carries no
			// duration. Membership is checked by reference.
			Iterator<Entry<AdBean, Long>> adIterator = ads.iterator();
			while (adIterator.hasNext()) {
				Entry<AdBean, Long> entry = adIterator.next();
				boolean isComplete = false;
				for (AdBean itemAd : feedAdList) {
					if (itemAd == entry.getKey()) {
						isComplete = true;
						break;
					}
				}
				if (!isComplete) {
					adIterator.remove();
				}
			}

			if (DebugLog.isDebug()) {
				DebugLog.d(TAG, "startAdClientShowImpl feedAdList = " + feedAdList.size());
			}

			// Each ad not already tracked gets a start time and exactly one exposure event. An ad
			// that stays visible across calls is skipped, so it is sent once until it leaves and
			// comes back.
			for (AdBean item : feedAdList) {
				if (adStartTimes.containsKey(item)) {
					if (DebugLog.isDebug()) {
						DebugLog.d(TAG, "startAdClientShowImpl containsKey item = " + item.getCreative_title());
					}
					continue;
				}
				if (DebugLog.isDebug()) {
					DebugLog.d(TAG, "startAdClientShowImpl sendAdClientShowStatistics item = " + item.getCreative_title());
				}
				adStartTimes.put(item, System.currentTimeMillis());
				StatisticsDeliver.sendAdClientShowEvent(item);
			}
		} else {
			adStartTimes.clear();
		}
	}

	/**
	 * 停止所有正在计时的广告展示时长并上报
	 */
	public void stopAdDurationShow() {
		// Same flush as stopMediaShow, but for ad display time, reported through
		// reportAdDurationShow.
		@SuppressWarnings("unchecked")
		ArrayMap<AdBean, Long> tempAdDurationStartTimes = adDurationStartTimes;
		if (tempAdDurationStartTimes.isEmpty()) {
			if (DebugLog.isDebug()) {
				DebugLog.w(TAG, "startAdClientShowDurationImpl clientShow",
						getPageName() + " current show nothing, so ignore");
			}
			return;
		}

		HashMap<AdBean, Long> adMap = new HashMap<AdBean, Long>();

		Set<Entry<AdBean, Long>> ads = tempAdDurationStartTimes
				.entrySet();
		Iterator<Entry<AdBean, Long>> adIterator = ads.iterator();
		while (adIterator.hasNext()) {
			Entry<AdBean, Long> entry = adIterator.next();
			// Same 500 ms to 24 h window and half-up rounding: 1000 ms gives 1 s.
			long displayTimeMs = System.currentTimeMillis() - entry.getValue();
			if (displayTimeMs >= MIN_DISPLAY_MS
					&& displayTimeMs <= MAX_DISPLAY_MS) {
				long default2Second = 0;
				if (displayTimeMs % 1000 >= 500) {// 如果毫秒大等于五百
					default2Second = displayTimeMs / 1000 + 1;
				}else{
					default2Second = displayTimeMs / 1000;
				}
				if (DebugLog.isDebug()) {
					DebugLog.i(TAG, "startAdClientShowDurationImpl displayTimeMs = " +  displayTimeMs+ " ,% = " + (displayTimeMs % 1000) + " ,time ="
							+ default2Second);
				}

				adMap.put(entry.getKey(), default2Second);
			}
			adIterator.remove();
		}

		reportAdDurationShow(adMap);
	}

	/**
	 * 开始广告展示时长计时，不在列表中的已有广告停止计时并上报
	 *
	 * @param feedDataItems
     */
	public void startAdDurationShow(List<AdBean> feedDataItems) {
		// A null or empty list means no ad is visible, so the else branch flushes every timer
		// instead of pruning.
		List<AdBean> feedAdList = feedDataItems;
		ArrayMap<AdBean, Long> dirtyMap = null;
		if (feedAdList != null && !feedAdList.isEmpty()) {
			// 已不在列表中的广告，要停计时
			dirtyMap = new ArrayMap<AdBean,Long>();
			// Ads missing from the new list are timed, reported if in range, and removed. Ads
			// still present keep their original start time.
			Set<Entry<AdBean, Long>> ads = adDurationStartTimes.entrySet();
			Iterator<Entry<AdBean, Long>> adIterator = ads.iterator();
			while (adIterator.hasNext()) {
				Entry<AdBean, Long> entry = adIterator.next();
				boolean isComplete = false;
				for (AdBean itemAd : feedAdList) {
					// Compared by reference, so an equal but different AdBean instance counts as
					// gone.
					if (itemAd == entry.getKey()) {
						isComplete = true;
						break;
					}
				}
				if (!isComplete) {
					long displayTimeMs = System.currentTimeMillis() - entry.getValue();
					if (displayTimeMs >= MIN_DISPLAY_MS
							&& displayTimeMs <= MAX_DISPLAY_MS) {
						long default2Second = 0;
						if (displayTimeMs % 1000 >= 500) {// 如果毫秒大等于五百
							default2Second = displayTimeMs / 1000 + 1;
						}else{
							default2Second = displayTimeMs / 1000;
						}
						if (DebugLog.isDebug()) {
							DebugLog.i(TAG, "startAdClientShowDurationImpl displayTimeMs = " +  displayTimeMs+ " ,% = " + (displayTimeMs % 1000) + " ,time ="
									+ default2Second);
						}

						dirtyMap.put(entry.getKey(), default2Second);
					}
					adIterator.remove();
				}


			}

			if (DebugLog.isDebug()) {
				DebugLog.d(TAG, "startAdClientShowDurationImpl feedAdList = " + feedAdList.size());
			}

			for (AdBean item : feedAdList) {
				if (adDurationStartTimes.containsKey(item)) {
					if (DebugLog.isDebug()) {
						DebugLog.d(TAG, "startAdClientShowDurationImpl containsKey item = " + item.getCreative_title());
					}
					continue;
				}
				if (DebugLog.isDebug()) {
					DebugLog.d(TAG, "startAdClientShowDurationImpl sendAdClientShowStatistics item = " + item.getCreative_title());
				}
				// Only ads not already timed get a start time, so a continuously visible ad keeps
				// measuring from its first appearance.
				adDurationStartTimes.put(item, System.currentTimeMillis());
			}
			// Runs after the new start times are recorded. dirtyMap holds only the ads that left.
			reportAdDurationShow(dirtyMap);
		} else {
			stopAdDurationShow();
		}
	}

	private void reportAdDurationShow(Map<AdBean, Long> adMap) {
		if (DebugLog.isDebug()) {
			DebugLog.d(TAG, "startAdClientShowDurationImpl clientShow",
					getPageName() + " execute cacheClientShowResult isDirtyData = " + (adMap == null || adMap.isEmpty()));
		}

		// A null or empty map sends nothing.
		if (adMap == null || adMap.isEmpty()) {
			return;
		}

		Set<Entry<AdBean, Long>> set = adMap.entrySet();
		for (Entry<AdBean, Long> entry : set) {
			AdBean ad = entry.getKey();
			long displayTime = entry.getValue();
			if (DebugLog.isDebug()) {
				DebugLog.d(TAG, "startAdClientShowDurationImpl clientShow",
						"calculate: " + ad.getCreative_title()
								+ " time = " + displayTime + " ,source = " + source);
			}
			// Sends one statistics call per ad, carrying its rounded seconds.
			StatisticsDeliver.sendAdClientShowStatistics(-1,-1, displayTime, ad);
		}
	}

	/**
	 * 启动主列表中包含的评论曝光
	 * @param mediaItem 所跟随的视频
	 * @param dataList 所评论的列表
	 * @param contentType 内容类型
	 */
	@SuppressWarnings("Duplicates")
	public void startCommentShow(BbMediaItem mediaItem, List<MainCardView> dataList, int contentType){

		// Only comments and replies with a non-empty id are collected. The result is null when
		// dataList is null or empty.
		List<AbsCommentBean> commentList = collectUnreportedComments(dataList);
		// 已不在列表中的评论，要停计时并上报
		ArrayMap<AbsCommentBean, Long> dirtyMap = new ArrayMap<AbsCommentBean,Long>();

		// Pruning runs even when commentList is null or empty, so an empty list stops and reports
		// every running comment timer. startMediaShow, by contrast, ignores an empty list.
		Iterator<Entry<AbsCommentBean, Long>> commentIterator = commentShowTimes.entrySet().iterator();
		while (commentIterator.hasNext()) {
			Entry<AbsCommentBean, Long> entry = commentIterator.next();
			boolean isComplete = false;
			if (commentList != null && !commentList.isEmpty()) {
				for (AbsCommentBean itemAd : commentList) {
					if (itemAd == entry.getKey()) {
						isComplete = true;
						break;
					}
				}
			}
			if (!isComplete) {
				// A comment that left is measured from its first start time: a 3400 ms stay gives
				// 3 s.
				long displayTimeMs = System.currentTimeMillis() - entry.getValue();
				if (displayTimeMs >= MIN_DISPLAY_MS
						&& displayTimeMs <= MAX_DISPLAY_MS) {
					long default2Second = 0;
					if (displayTimeMs % 1000 >= 500) {// 如果毫秒大等于五百
						default2Second = displayTimeMs / 1000 + 1;
					}else{
						default2Second = displayTimeMs / 1000;
					}
					if (DebugLog.isDebug()) {
						DebugLog.i(TAG, "startCalculateClientShowImpl displayTimeMs = " +  displayTimeMs+ " ,% = " + (displayTimeMs % 1000) + " ,time ="
								+ default2Second);
					}

					dirtyMap.put(entry.getKey(), default2Second);
				}
				commentIterator.remove();
			}
		}

		// New comments get the current time. A comment already timed keeps its first start time.
		if (commentList != null) {
			// 记录新出现评论的开始时间
			for(AbsCommentBean item : commentList){
				if (!commentShowTimes.containsKey(item)) {
					commentShowTimes.put(item, System.currentTimeMillis());
				}
			}
		}

		// dirtyMap holds only comments that left; comments still visible keep timing.
		reportCommentShow(mediaItem, dirtyMap, contentType);
	}

	/**
     * 开始计算卡片列表中媒体的曝光
     *
     * @param feedDataItemList
     */
    public void startCardMediaShow(List<MainCardView> feedDataItemList) {
        // collectUndeliveredMedia leaves out items already reported and returns null for an empty
        // card list, which startMediaShow ignores.
        List<BbMediaItem> newMediaList = collectUndeliveredMedia(feedDataItemList);
        startMediaShow(newMediaList);
    }

	/**
	 * 开始计算搜索用户卡片中媒体的曝光
	 *
	 * @param feedDataItemList
	 */
	public void startSearchUserMediaShow(List<MainCardView> feedDataItemList) {
		// Only media inside search-user cards are timed; other card types add nothing.
		List<BbMediaItem> newMediaList = collectSearchUserMedia(feedDataItemList);
		startMediaShow(newMediaList);
	}

	/**
	 * 开始计算媒体曝光，不在列表中的已有媒体停止计时并上报
	 */
	@SuppressWarnings("Duplicates")
	public void startMediaShow(List<BbMediaItem> mediaList) {
		// A null or empty list is ignored entirely, so running timers keep going until a later
		// non-empty call or stopMediaShow.
		if (mediaList != null && !mediaList.isEmpty()) {
			// 已不在列表中的媒体，要停计时
			ArrayMap<BbMediaItem, Long> dirtyMap = new ArrayMap<BbMediaItem,Long>();
			Set<Entry<BbMediaItem, Long>> medias = mediaShowTimes.entrySet();
			Iterator<Entry<BbMediaItem, Long>> mediaIterator = medias.iterator();
			while (mediaIterator.hasNext()) {
				Entry<BbMediaItem, Long> entry = mediaIterator.next();
				boolean isComplete = false;
				// Checked by reference against the new list.
				for (BbMediaItem itemMedia : mediaList) {
					if (itemMedia == entry.getKey()) {
						isComplete = true;
						break;
					}
				}
				if (!isComplete) {
					// Same window and rounding as the other loops: 2700 ms gives 3 s.
					long displayTimeMs = System.currentTimeMillis() - entry.getValue();
					if (displayTimeMs >= MIN_DISPLAY_MS
							&& displayTimeMs <= MAX_DISPLAY_MS) {
						long default2Second = 0;
						if (displayTimeMs % 1000 >= 500) {// 如果毫秒大等于五百
							default2Second = displayTimeMs / 1000 + 1;
						}else{
							default2Second = displayTimeMs / 1000;
						}
						if (DebugLog.isDebug()) {
							DebugLog.i(TAG, "startCalculateClientShowImpl displayTimeMs = " +  displayTimeMs+ " ,% = " + (displayTimeMs % 1000) + " ,time ="
									+ default2Second);
						}

						dirtyMap.put(entry.getKey(), default2Second);
					}

					mediaIterator.remove();
				}
			}

			// New items get the current time. An item already timed keeps its first start time, so
			// its duration covers the whole visible stretch.
			for (BbMediaItem item : mediaList) {
                if (!mediaShowTimes.containsKey(item)) {
                    mediaShowTimes.put(item, System.currentTimeMillis());
                }
			}
            // Reports only the items that left; their delivered flag is set during reporting.
            reportMediaShow(dirtyMap);
		}
	}

	/**
	 * @param dataList
	 * @return 尚未上报曝光的媒体列表
	 */
	@SuppressWarnings("Duplicates")
	private List<BbMediaItem> collectUndeliveredMedia(List<MainCardView> dataList) {
		// Returns null rather than an empty list for null or empty input.
		List<BbMediaItem> result = null;
		if (dataList != null && !dataList.isEmpty()) {
			result = new ArrayList<BbMediaItem>(dataList.size());
			for (MainCardView dataItem : dataList) {
				// Each card must carry a card data item; cards without a media item are skipped.
				BbMediaItem mediaItem = dataItem.getCardDataItem().getMediaItem();
				if (mediaItem != null) {
					if (DebugLog.isDebug()&&mediaItem.getBbMediaBasic()!=null) {
						DebugLog.i(TAG, mediaItem.getBbMediaBasic().getTitle() + " 已经曝光：" +  mediaItem.isClientShowDeliver());
					}
					// Items already reported are left out, so each one is timed and reported at
					// most once through this path.
					if (!mediaItem.isClientShowDeliver()) {
						result.add(mediaItem);
					}
				}
			}
		}
		return result;
	}



    /**
     * 搜索用户卡片里面的视频列表
     *
     */
    @SuppressWarnings("Duplicates")
	private List<BbMediaItem> collectSearchUserMedia(List<MainCardView> dataList) {
		List<BbMediaItem> result = null;
		if (dataList != null && !dataList.isEmpty()) {
			result = new ArrayList<BbMediaItem>();
			for (MainCardView dataItem : dataList) {
				// Unlike collectUndeliveredMedia, this returns an empty list, not null, when no
				// search-user card is present.
				if (dataItem.getCardDataItem().getCardType() == CardType.KgSearchVideoUser) {
					MediaDetail detail = dataItem.getCardDataItem().getFeedItemInfo();
					if (detail != null && detail.getMedias() != null) {
						for (int i = 0; i < detail.getMedias().size(); i++) {
							BbMediaItem mediaItem = detail.getMedias().get(i);
							if (mediaItem != null) {
								if (DebugLog.isDebug()) {
									DebugLog.i(TAG, mediaItem.getBbMediaBasic().getTitle() + " 已经曝光："
											+ mediaItem.isClientShowDeliver() + " getMediaId=" + mediaItem.getBbMediaBasic().getMediaId());
								}
								// Each media item takes its card's position, so every report from
								// one card carries that position.
								mediaItem.setPosition(detail.getPosition());
								if (!mediaItem.isClientShowDeliver()) {
									result.add(mediaItem);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/** 收集列表中的评论及回复 */
	private List<AbsCommentBean> collectUnreportedComments(List<MainCardView> dataList) {
		List<AbsCommentBean> result = null;
		if (dataList != null && !dataList.isEmpty()) {
			result = new ArrayList<AbsCommentBean>(dataList.size());
			for (MainCardView dataItem : dataList) {
				// Hot, normal and god comment cards add their CommentBean; reply and child comment
				// cards add their ReplyBean.
				if (dataItem.getCardDataItem().getCardType() == CardType.CommentHot || dataItem.getCardDataItem().getCardType() == CardType.Comment || dataItem.getCardDataItem().getCardType() == CardType.GodComment) {
					if (dataItem.getCardDataItem().getCommentBean() != null) {
						CommentBean comment = dataItem.getCardDataItem().getCommentBean();
						if (isCommentNotReported(comment)) {
							result.add(comment);
						}
					}
				} else if (dataItem.getCardDataItem().getCardType() == CardType.CommentReply || dataItem.getCardDataItem().getCardType() == CardType.ChildComment) {
					if (dataItem.getCardDataItem().getReplyBean() != null) {
						ReplyBean reply = dataItem.getCardDataItem().getReplyBean();
						if (isCommentNotReported(reply)) {
							result.add(reply);
						}
					}
				}
			}
		}
		return result;
	}


	private boolean isCommentNotReported(AbsCommentBean commentBean) {
		// A comment with an empty id is never collected.
		return !TextUtils.isEmpty(commentBean.getCmtId()) && !commentShowTimes.containsKey(commentBean.getCmtId());
	}

	private List<AdBean> collectAdCreatives(List<MainCardView> dataList) {

		List<AdBean> result = null;
		if (dataList != null && !dataList.isEmpty()) {
			// Ads are collected without any check for whether an exposure was already sent.
			result = new ArrayList<AdBean>(dataList.size());
			for (MainCardView dataItem : dataList) {
				AdBean adItem = dataItem.getCardDataItem().getAdBean();
				if (adItem != null) {
					result.add(adItem);
				}
			}
		}
		return result;
	}

    private void reportMediaShow(Map<BbMediaItem, Long> mediaMap) {
        if (DebugLog.isDebug()) {
			DebugLog.d(TAG, "clientShow",
					getPageName() + " execute cacheClientShowResult isDirtyData = " + (mediaMap == null || mediaMap.isEmpty()));
		}

        if (mediaMap == null || mediaMap.isEmpty()) {
            return;
        }

        Set<Entry<BbMediaItem, Long>> set = mediaMap.entrySet();
        for (Entry<BbMediaItem, Long> entry : set) {
            BbMediaItem media = entry.getKey();
			if (media == null	|| media.getMediaId() == null|| media.getMediaId().startsWith("file://")) {
				continue;
			}
            long displayTime = entry.getValue();
			if (media.getBbMediaBasic()!= null && DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow",
						"calculate: " + media.getBbMediaBasic().getTitle()
								+ " time = " + displayTime + " ,source = " + source + ",channelId = " + channelId);
            }

            // 将埋点数据的监测数据提取
            String recommendedInfo = null;
            // The recommendation reason is read into recommendedInfo, but only media, source,
            // time, position and extraInfo go into the report call below.
            RecommendVideoReasonBean reasonBean = media.getReason();

            String mediaid = media.getMediaId();
            String impressionId = media.getImpressionId();
            if (reasonBean != null) {
                recommendedInfo = reasonBean.getJsonString();
            }
			// A see-again record is saved only for sources "1" and "51", only when the config
			// switch is on, and only when the id is not excluded.
			if (("1".equals(source) || "51".equals(source)) && showAgain && !AppConfig.isExcludedMediaId(mediaid)) {
				saveMediaRecord(media);
			}

			// Set even when the id is excluded and no report is sent, so excluded items also drop
			// out of later collections.
			media.setClientShowDeliver(true);
			if (!AppConfig.isExcludedMediaId(mediaid)) {
				// searchId is written onto the media item itself before the report.
				media.setSearchId(searchId);
				StatisticsReporter.getInstance().reportVideoClientShow(media,
								source, displayTime + "", null, null,
								String.valueOf(media.getPosition()), extraInfo);
			}
		}
	}


	/**
	 *发送评论曝光上报
	 *
	 * @param dataMap
	 * @param contentType
     */
	private void reportCommentShow(BbMediaItem mediaItem, Map<AbsCommentBean, Long> dataMap, int contentType) {
		// Each comment is reported with the same mediaItem and with contentType turned into a
		// string.
		if(DebugLog.isDebug()){
			DebugLog.d(TAG, "clientShow",getPageName() + " execute cacheClientShowResult isDirtyData = " + (dataMap == null || dataMap.isEmpty()));
		}

		if(dataMap == null || dataMap.isEmpty())
			return;
		for (Entry<AbsCommentBean, Long> entry : dataMap.entrySet()) {
			AbsCommentBean comment = entry.getKey();
			long displayTime = entry.getValue();
			if (DebugLog.isDebug()) {
				DebugLog.d(TAG, "commentClientShow",  "calculate: " + comment.getCmtId() + " comment:" + comment.getComment() + " time = " + displayTime);
			}

			// 埋点
			StatisticsReporter.getInstance().reportCommentCView(comment, mediaItem, String.valueOf(contentType), String.valueOf(displayTime));
		}
	}

	/**
	 * 保存see again的浏览纪录
	 *
	 * @param media
	 */
	private void saveMediaRecord(BbMediaItem media) {
		// Items without a media id are not saved.
		if (media == null || TextUtils.isEmpty(media.getMediaId())) {
			return;
		}

		// The database write runs on a pool thread, so it may finish after this method returns.
		ThreadPools.getInstance().post(new Runnable() {

			@Override
			public void run() {
				String contentType = "";

				// Media types other than 1, 4, 5, 10 and 11 are saved with an empty content type.
				switch (media.getMediaType()) {
				case 1:
					contentType = "video";
					break;
				case 4:
					contentType = "photo";
					break;
				case 5:
					contentType = "article";
					break;
				case 10:
					contentType = "boArticle";
					break;
				case 11:
					contentType = "boVideo";
					break;
				default:
					break;
				}

				FeedSeeAgainRecord.save(media.getMediaId(), contentType,
						media.getCardUiType());
			}
		});

	}

	/**
	 * Sent with every media report after this call; null until it is set.
	 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
