/*
 * Drives the channel center screen: it sends network requests under fixed task names, routes each
 * response back by task name in onRequestSuccess and onRequestError, and passes parsed cards,
 * banners and subscribe results to the View2 callbacks. A structure request fills dynamicSections,
 * and that response then fans out into one card request per section, each parsed with the card
 * type its section maps to. Subscribe requests carry their own params, so the reply can be matched
 * to its target. syncSubscribedState mirrors a subscribe change across the mine-channel list, the
 * per-section recyclers and the mine-channel adapter. The counters and the page index are state
 * shared by loadCards, getReportParams and the lifecycle hooks.
 */
package com.kg.v1.channel;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import app.adolescent.AdolescentModeHelper;
import app.api.UrlConfig;
import appcontext.AppContextHolder;
import app.config.GlobalConfig2;
import app.feed.FeedCardParser;
import com.lanveto.player.R;
import com.mirovex.v1.model.BannerItem;
import com.mirovex.v1.model.ChannelSection;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardContainer;
import com.pelteno.card.CardDataItem;
import com.pelteno.card.CardItemHandler;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.kg.v1.card.channel.CreateMineChannelCardViewImpl;
import com.kg.v1.card.channel.MineChannelShrinkCardViewImpl;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.logic.ClientShowHelper;
import com.kg.v1.player.CardListHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import config.ConfigManager;
import debug.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.image.BitmapLoadCallback;
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

public class UserChannelCenterPresenter extends UserChannelCenterContract.Presenter implements
		LifecycleObserver, RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {
	/**
	 * Each sender calls cancelRequest with its task name before sendRequest, so only the latest
	 * request of each kind is left pending, and the same names select the branch in the response
	 * handlers.
	 */
	private String mineChannelTaskName = "requestMineChannelTask";
	private String unsubscribeTaskName = "unscribeChannelTask";
	private String bannerTaskName = "requestBannerTask";
	private String dynamicStructureTaskName = "TaskName_requestDynamicStructureData";
	/**
	 * Each section gets its own task name: this prefix plus the section id. Its request is
	 * cancelled on its own, and onRequestSuccess reads the id back from the name.
	 */
	private String dynamicCardsTaskPrefix = "TaskName_requestDynamicCardsData_";

	public static final int PAGE_SIZE = 20;

	/**
	 * onResume resets this to 1 and unsubscribe() raises it. getItemCount reports pageIndex - 1,
	 * and buildMineChannelList adds its category header only while the value is 1. After two
	 * unsubscribe() calls it is 3, the count is 2 and no header is added.
	 */
	private int pageIndex = 1;// 页码

	/**
	 * Set from the structure response and read by loadDynamicCards and getSectionCardType; it
	 * stays null until that response arrives.
	 */
	private List<ChannelSection> dynamicSections;

	private int createChannelSectionId = 155;

	/**
	 * refreshTimes, loadMoreTimes and lastUpdateTime are updated by loadCards and sent by
	 * getReportParams.
	 */
	private int refreshTimes;

	private int loadMoreTimes;

	private int lastUpdateTime;

	private final UserChannelCenterContract.View2 mView;

	private final Context mContext;

	public UserChannelCenterPresenter(Context context, UserChannelCenterContract.View2 mView) {
		super(context, mView);
		this.mView = mView;
		this.mContext = context;
	}

	/**
	 * Built once by getCardAdapter and reused on later calls.
	 */
	private CardConfig listAdapter;

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	protected void onDestroy(LifecycleOwner lifecycleOwner) {
		super.onDestroy(lifecycleOwner);
	}

	@Override
	public void refresh() {
		// On success the sections are stored and loadDynamicCards starts, so one refresh drives
		// both levels of requests.
		cancelRequest(dynamicStructureTaskName);
		HashMap<String, Object> params = new HashMap<String, Object>();
		sendRequest(dynamicStructureTaskName, UrlConfig.VideoApiUrls.TopicTabListUrl, params,
				null);
	}

	@Override
	public void loadBanners() {
		cancelRequest(bannerTaskName);
		HashMap<String, Object> params = new HashMap<String, Object>();
		sendRequest(bannerTaskName, UrlConfig.VideoApiUrls.TopicBannerUrl, params, null);
	}

	@Override
	public void loadDynamicCards() {
		// There is nothing to fan out before the structure response has set the sections, or when
		// it listed none.
		if (dynamicSections == null || dynamicSections.isEmpty()) {
			return;
		}
		for (int i = 0; i < dynamicSections.size(); i++) {
			// 动态卡片
			String taskName = dynamicCardsTaskPrefix + dynamicSections.get(i).getSectionId();
			// Every section requests page 1. Each section has its own task name, so calling this
			// again cancels each section's pending request before sending it again.
			cancelRequest(taskName);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("page", 1);
			params.put("sectionId", dynamicSections.get(i).getSectionId());
			sendRequest(taskName, UrlConfig.VideoApiUrls.TopicTabRecomUrl, params, null);
		}
	}

	@Override
	public void loadMineChannels() {
		cancelRequest(mineChannelTaskName);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("size", String.valueOf(UserChannelCenterPresenter.PAGE_SIZE));
		params.put("action", "subscribe");
		sendRequest(mineChannelTaskName, UrlConfig.VideoApiUrls.CollectListUrl, params, null);
	}

	@Override
	public void subscribeChannel(String targetIds, boolean subscribe, int sectionId) {
		// Empty target ids are reported back at once as a failed result and no request is sent;
		// this shortcut is taken only when mView is set.
		if (TextUtils.isEmpty(targetIds) && mView != null) {
			mView.onSubscribeChannelResult(targetIds, subscribe, false, sectionId);
			return;
		}
		// A newer subscribe call cancels the pending one, since both share one task name.
		cancelRequest(unsubscribeTaskName);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetIds", targetIds);
		params.put("sectionId", sectionId);
		params.put("action", "subscribe");
		// The params map also comes back as requestParams, so onRequestSuccess and onRequestError can rebuild the call.
		// They cast "op" to String and "sectionId" to Integer, so these value types must stay as
		// they are.
		params.put("op", subscribe ? "1" : "-1");
		sendRequest(unsubscribeTaskName, UrlConfig.VideoApiUrls.CollectActionUrl, params,
				params);
	}

	@Override
	public void onPause() {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("source", String.valueOf(78));
		StatisticsReporter.reportEventWithMap("topic_tab_show", parms);
	}

	@Override
	public void onResume() {
		// Returning to the screen restarts paging, so the next build adds the category header
		// again.
		pageIndex = 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void clearCache() {
	}

	@Override
	public int getItemCount() {
		return pageIndex - 1;
	}

	@Override
	public Map<String, Object> getReportParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", String.valueOf(getItemCount()));
		params.put("webViewUserAgent", CommonUtils.getUserAgent(AppContextHolder.getContext()));
		// These counters are sent one ahead, because loadCards raises refreshTimes or
		// loadMoreTimes only after the response. With refreshTimes at 2 and a refresh under way, 3
		// is sent, and loadCards later sets the field to 3.
		params.put("type", mView.isRefreshData() ? "up" : "down");
		params.put("lastUpdateTime", lastUpdateTime);
		params.put("refreshTimes", mView.isRefreshData() ? refreshTimes + 1 : refreshTimes);
		params.put("loadMoreTimes", mView.isRefreshData() ? loadMoreTimes : loadMoreTimes + 1);
		// Only the first call while the flag is unset reports newinstall 1; that call clears the
		// flag, so later calls report 0.
		if (ConfigManager.getInstance().getBoolean("kgNewInstall", true)) {
			params.put("newinstall", 1);
			ConfigManager.getInstance().putBoolean("kgNewInstall", false);
		} else {
			params.put("newinstall", 0);
		}
		params.put("cateId", "273");
		params.put("source", 78);
		params.put("debug", DebugConfig.isDebugEnabled() ? 1 : 0);
		// recdebug is 1 only when rec debug is enabled and not blocked; every other case gives 0.
		params.put("recdebug", !DebugConfig.isRecDebugEnabled() ? 0 : (DebugConfig.isRecDebugBlocked() ? 0 : 1));
		params.put("youngModel", AdolescentModeHelper.getInstance().isMonitoringEnabled() ? "1" : "0");
		return params;
	}

	@Override
	public void unsubscribe() {
		pageIndex++;
	}

	@Override
	public void onChannelClick() {
		if(ConfigManager.getInstance().getBoolean("bb_user_channel_tab_newer_guide_dialog_shown_before",false)
				||TextUtils.isEmpty(GlobalConfig2.getInstance().getString("bb_user_channel_newer_guide_image_url",null)))
		{
			//如果弹窗弹出过或没有图片地址，无需加载背景图
			return;
		}
		// The dialog shows only after the bitmap loads, the user passes LoginChecker and the
		// fragment is added and visible. The shown flag is stored only then, so a failed check
		// lets a later click try again. mContext must be an Activity for both casts.
		ImageLoader2.getInstance().loadBitmap((Activity) mContext, GlobalConfig2.getInstance().getString("bb_user_channel_newer_guide_image_url",null), new BitmapLoadCallback() {
			@Override
			public void onBitmapLoaded(@Nullable Bitmap bitmap) {
				if(bitmap!=null){ //图片加载完成
					if(LoginChecker.check(mContext)
							&&mView.getFragment()!=null&&mView.getFragment().isAdded()
							&&mView.getFragment().isVisible())
					{
						UserChannelGuideDialog.show((Activity)mContext,null);
						ConfigManager.getInstance().putBoolean("bb_user_channel_tab_newer_guide_dialog_shown_before",true);
					}
				}
			}
		});
	}

	@Override
	public void onSearchClick() {
		// 视频暂停
		ListView mCardListView = mView.getRecommendList();
		if (mCardListView != null) {
			if (mCardListView.getAdapter() != null && mCardListView.getAdapter().getCount() > 0) {
				// Only the card views on screen are passed to recommendLogic; the call is skipped
				// when the list is absent or its adapter is missing or empty.
				List<MainCardView> mainCardViewList = CardListHelper.getVisibleCardViews(mCardListView);
				recommendLogic.startCardMediaShow(mainCardViewList);
			}
		}
	}

	@Override
	public void refreshDynamicCards() {
		// 视频暂停
		ListView mCardListView = mView.getRecommendList();
		if (mCardListView != null) {
			if (mCardListView.getAdapter() != null && mCardListView.getAdapter().getCount() > 0) {
				// Uses the same guards as onSearchClick, but stops media show instead of starting
				// it.
				recommendLogic.stopMediaShow();
			}
		}
	}

	@Override
	public List<CardDataItemForMain> loadCards(boolean isOffline, String json) {
		try {
			// optInt gives 0 when "time" is missing. Each non-empty response raises exactly one of
			// the two counters. A JSON error is only logged, leaves the counters as they were, and
			// card building still runs.
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				lastUpdateTime = jsonObject.optInt("time");
				if (mView.isRefreshData()) {
					refreshTimes++;
				} else {
					loadMoreTimes++;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An online build caches json whenever it yields cards; that cache is what the offline
		// branch reads back.
		List<CardDataItemForMain> cards = buildMineChannelList(json, false);
		if (CollectionUtil.empty(cards)) {
			if (isOffline) {
				// 离线加载
				String cacheStr = ConfigManager.getInstance().getString("kg_user_channel_center_hot_list_cache", json);
				cards = buildMineChannelList(cacheStr, true);
				// "没有更多数据"
				if (!CollectionUtil.empty(cards)) {
					mView.showTip(mContext.getResources().getString(R.string.tip_no_more_data));
				}
			}
		}
		return cards;
	}

	@Override
	public CardConfig<CardDataItemForMain, CardEventParams> getCardAdapter() {
		if (listAdapter == null) {
			// Handles three channel events here and passes any other event to the base handler.
			listAdapter = new CardEventHandler((Activity) mContext) {
				@Override
				public void onItemClick(CardDataItem item, CardItemHandler handler) {
					CardDataItemForMain cardItem = (CardDataItemForMain) item;
					CardEventParams cardParams = (CardEventParams) handler;
					// 处理内部事件
					dispatchEvent(cardItem, cardParams);
				}

				@Override
				public void dispatchEvent(CardDataItemForMain cardItem, CardEventParams cardParams) {
					CardEvent event = cardParams.getEvent();
					if (CardEvent.CardEvent_subscribe_user_channel == event) {
						if (cardParams != null && cardParams.getPayload() instanceof String) {
							StatisticsReporter.getInstance().reportFollowClick(cardItem.getEffectiveMediaItem(), null, 75, false);
							// For this event the payload is the target id string. Position 1 means
							// subscribe and any other value means unsubscribe, and the flag is
							// passed as the section id.
							subscribeChannel((String) cardParams.getPayload(), cardParams.getPosition() == 1, cardParams.getFlag());
						}
					} else if (CardEvent.CardEvent_enter_user_channel_Page == event) {
						if (cardItem.getEffectiveMediaItem() != null) {
							String topicId = "";
							// The topic page opens only for a non-empty String payload, but the
							// click is reported by card type either way: shrink cards as 1, and
							// recommend cards as 2, with section details when itemInfo is present.
							if(cardParams.getPayload() instanceof String){
								topicId=(String) cardParams.getPayload();
							}
							if(!TextUtils.isEmpty(topicId)){
								UserBaseSwipeActivity.startTopicListForResult(activity, topicId, 78);
							}
							if (cardItem.getItemType() == CardType.MineChannelShinkCard.ordinal()) {
								StatisticsReporter.getInstance().reportTopicTabMineClick(cardItem.getEffectiveMediaItem(), 1, 78);
							} else if (cardItem.getItemType() == CardType.RecommendChannelCard.ordinal()) {
								if (cardItem != null) {
									if (cardItem.itemInfo != null) {
										StatisticsReporter
												.getInstance().reportTopicTabDefaultClick(
												cardItem.getEffectiveMediaItem(),
												2,
												78,
												cardItem.itemInfo.getSectionId(), cardItem.itemInfo.getSectionName(),cardItem.itemInfo.sortIndex,cardItem.itemInfo.getSectionType());
									} else {
										StatisticsReporter
												.getInstance().reportTopicTabDefaultClickSimple(
												cardItem.getEffectiveMediaItem(),
												2,
												78);
									}
								}
							}
						}
					} else if (CardEvent.CardEvent_create_mine_channel == event) {
						// Opens topic creation from the view's fragment with
						// createChannelSectionId and reports type 2 with no media item.
						ChannelHelper.openCreateTopic(UserChannelCenterPresenter.this.mView.getFragment(), 78, createChannelSectionId);

						StatisticsReporter.getInstance().reportTopicTabMineClick(null, 2, 78);
					} else {
						super.dispatchEvent(cardItem, cardParams);
					}
				}
			};
		}
		return listAdapter;
	}

	@Override
	public void onChildViewAttachedToWindow(View view) {
		// Reports a show for each attached card view that has a media item: 2 for the
		// create-channel view and 1 for any other.
		if (view instanceof AbsCardItemViewForMain) {
			AbsCardItemViewForMain absCardItemViewForMain = (AbsCardItemViewForMain) view;
			CardDataItemForMain cardItem = absCardItemViewForMain.getCardDataItem();
			if (cardItem != null && cardItem.getEffectiveMediaItem() != null) {
				StatisticsReporter.getInstance().reportTopicTabMineShow(cardItem.getEffectiveMediaItem(), view instanceof CreateMineChannelCardViewImpl ? 2 : 1, 78);
			}
		}
	}

	@Override
	public void onChildViewDetachedFromWindow(View view) {
		if (view instanceof MineChannelShrinkCardViewImpl) {
		}
	}

	/**
	 * Created along with the presenter and shared by onSearchClick and refreshDynamicCards.
	 */
	private ClientShowHelper recommendLogic = new ClientShowHelper(String.valueOf(78));

	@Override
	public void onRequestSuccess(@NonNull String taskName, @NonNull NetResponse<String> response, @Nullable Object requestParams) {

		if (TextUtils.equals(mineChannelTaskName, taskName)) {
			// Mine-channel cards are built with type 75 and passed to the view even when the list
			// is empty.
			final List<CardDataItemForMain> cardItems = FeedCardParser.buildMediaCards(response.getBody(),
					75);
			mView.onDisplayMineChannel(cardItems);
		} else if (TextUtils.equals(unsubscribeTaskName, taskName)) {
			boolean isSuccessResponse = FeedCardParser.isSuccessResponse(response.getBody());
			if (requestParams instanceof HashMap) {
				// These values come back from the params map built in subscribeChannel; op "1"
				// reads as subscribed and "-1" as not subscribed.
				String targetIds = (String) ((HashMap) requestParams).get("targetIds");
				int sectionId = (int) ((HashMap) requestParams).get("sectionId");
				boolean subscribed = Integer.valueOf((String) ((HashMap) requestParams).get("op")) == 1;
				mView.onSubscribeChannelResult(targetIds, subscribed, isSuccessResponse, sectionId);
			}
		} else if (TextUtils.equals(bannerTaskName, taskName)) {
			List<BannerItem> banners = FeedCardParser.parseVideoList(response.getBody());
			mView.onChannelBannerDisplay(banners);
		} else if (TextUtils.equals(dynamicStructureTaskName, taskName)) {
			// The sections must be stored before loadDynamicCards runs, because it and
			// getSectionCardType both read the field.
			dynamicSections = FeedCardParser.parseBlockList(response.getBody());
			mView.onDisplayDynamicCards(dynamicSections);
			this.loadDynamicCards();
		} else if (taskName.startsWith(dynamicCardsTaskPrefix)) {
			// Stripping the prefix recovers the id: "TaskName_requestDynamicCardsData_12" gives
			// "12", which parses to 12. A bad id or any parse failure is swallowed below, so that
			// section shows nothing.
			String secitonIdStr = taskName.replace(dynamicCardsTaskPrefix, "");
			if (!TextUtils.isEmpty(secitonIdStr)) {
				try {
					final int secitonId = Integer.parseInt(secitonIdStr);
					int type = getSectionCardType(secitonId);
					if (type < 0) {
						return;
					}
					// 解析
					List<CardDataItemForMain> cards = FeedCardParser.parseCardList(response.getBody(), type);
					// UI页面事件
					mView.onDynamicCardDataDisplay(secitonId, cards);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Section type 1 gives card type 81. Type 2, other types and unknown ids give 82, and a
	 * negative id gives -1, which onRequestSuccess skips. Expects dynamicSections to be set; dynamic
	 * card tasks only start after it is.
	 */
	public int getSectionCardType(int secitonId) {
		if (secitonId < 0) {
			return -1;
		}
		for (int i = 0; i < dynamicSections.size(); i++) {
			if (dynamicSections.get(i).getSectionId() == secitonId) {
				// A match whose type is neither 1 nor 2 keeps the scan going, so a later entry
				// with the same id can still decide the result.
				if (dynamicSections.get(i).getSectionType() == 1) {
					return 81;
				}
				if (dynamicSections.get(i).getSectionType() == 2) {
					return 82;
				}
			}
		}
		return 82;
	}

	@Override
	public void onRequestError(@NonNull String taskName, @NonNull NetException e, @Nullable Object requestParams) {
		// Only these three tasks report an error to the view, as null or as a failed result;
		// errors from the structure and section-card tasks get no callback.
		if (TextUtils.equals(mineChannelTaskName, taskName)) {
			mView.onDisplayMineChannel(null);
		} else if (TextUtils.equals(unsubscribeTaskName, taskName)) {
			if (requestParams instanceof HashMap) {
				String targetIds = (String) ((HashMap) requestParams).get("targetIds");
				int sectionId = (int) ((HashMap) requestParams).get("sectionId");
				boolean subscribed = Integer.valueOf((String) ((HashMap) requestParams).get("op")) == 1;
				mView.onSubscribeChannelResult(targetIds, subscribed, false, sectionId);
			}
		} else if (TextUtils.equals(bannerTaskName, taskName)) {
			mView.onChannelBannerDisplay(null);
		}
	}

	/**
	 * Builds cards with type 76. When the result is non-empty, the first page gets a category
	 * header at index 0 and an online build stores the raw json as the cache; an empty result
	 * comes back with no header and no caching.
	 */
	private List<CardDataItemForMain> buildMineChannelList(String json, boolean isOffline) {
		List<CardDataItemForMain> cards = FeedCardParser.buildMediaCards(json,
				76);
		if (!CollectionUtil.empty(cards)) {
			if (pageIndex == 1) {
				// 分类
				CardDataItemForMain categoryCard = new CardDataItemForMain(
						CardType.ChannelCategoryCard);
				categoryCard.setTitle(AppContextHolder.getContext().getString(R.string.kg_recommend_channel));
				cards.add(0, categoryCard);
			}
			if (!isOffline) {
				// 热门
				ConfigManager.getInstance().putString("kg_user_channel_center_hot_list_cache", json);
			}
		}
		return cards;
	}

	/**
	 * 只处理局部刷新，减轻性能消耗
	 * 
	 * @param mediaId
	 * @param subscribed
	 * @param mineChannelListView
	 * @param recyclerViews
	 * @param mineChannelList
	 */
	@Override
	public boolean syncSubscribedState(final String mediaId, final boolean subscribed,
			ListView mineChannelListView, List<RecyclerView> recyclerViews,
			final RecyclerView mineChannelList) {
		// Holds the mine-adapter card whose state flipped, so the unsubscribe branch can remove
		// it.
		CardDataItemForMain mediaCardDataItem = null;
		try {
			// Nothing runs for an empty id. Any exception, such as an adapter of an unexpected
			// type, ends in the catch and returns false.
			if (!TextUtils.isEmpty(mediaId)) {
				final UserChannelAdapter mineChannelAdapter = (UserChannelAdapter) mineChannelList
						.getAdapter();
				BbMediaItem mineChannelItem;
				// All syncing sits inside this check, so a null list view skips every update and
				// the method returns false.
				if (mineChannelListView != null) {// 我的频道列表
					final CardContainer mineChannelCardContainer = (CardContainer) ((HeaderViewListAdapter) mineChannelListView
							.getAdapter()).getWrappedAdapter();
					if (mineChannelCardContainer != null && mineChannelAdapter != null) {
						List<CardDataItem> cardList = CardListHelper.getCardsByMediaId(mediaId,
								mineChannelCardContainer);
						if (!CollectionUtil.empty(cardList)) {
							BbMediaItem mineChannelItemTemp = null;
							Iterator<CardDataItem> iterator = cardList.iterator();
							// Every matching card whose state differs is flipped here and its stat
							// adjusted by participate or exit; the last card flipped is kept as
							// mineChannelItem.
							while (iterator.hasNext()) {
								CardDataItem cardItem = iterator.next();
								if (cardItem instanceof CardDataItemForMain) {
									BbMediaItem effectiveMediaItem = ((CardDataItemForMain) cardItem)
											.getEffectiveMediaItem();
									if (effectiveMediaItem != null) {
										if (subscribed != effectiveMediaItem.getBbMediaRelation()
												.isSubscribed()) {
											// 订阅数变化
											if (subscribed) {
												effectiveMediaItem.getBbMediaStat().participate();
												effectiveMediaItem.getBbMediaRelation()
														.setSubscribed(true);
											} else {
												effectiveMediaItem.getBbMediaStat().exit();
												effectiveMediaItem.getBbMediaRelation()
														.setSubscribed(false);
											}
											mineChannelItemTemp = effectiveMediaItem;
										}
									}
								}
							}
							mineChannelItem = mineChannelItemTemp;
							// The refresh is posted through UIHandlerUtils whenever matches exist,
							// even if none of them changed.
							UIHandlerUtils.getInstance().post(new Runnable() {
								@Override
								public void run() {
									// 刷新列表Item
									mineChannelCardContainer.notifyDataSetChanged();
								}
							});
						} else {
							mineChannelItem = null;
						}
					} else {
						mineChannelItem = null;
					}
					if (recyclerViews != null) {
						// In each recycler only the first changed card is flipped before the
						// break, and a change found in a later recycler replaces mineChannelItem.
						for (int i = 0; i < recyclerViews.size(); i++) {
							final ChannelCardAdapter mChannelCardAdapter = (ChannelCardAdapter) recyclerViews
									.get(i).getAdapter();
							List<CardDataItem> cards = CardListHelper.filterCardsByMediaId(mediaId,
									mChannelCardAdapter.getCards());
							if (!CollectionUtil.empty(cards)) {
								Iterator<CardDataItem> iterator = cards.iterator();
								while (iterator.hasNext()) {
									CardDataItem cardItem = iterator.next();
									if (cardItem instanceof CardDataItemForMain) {
										BbMediaItem effectiveMediaItem = ((CardDataItemForMain) cardItem)
												.getEffectiveMediaItem();
										if (effectiveMediaItem != null) {
											if (subscribed != effectiveMediaItem
													.getBbMediaRelation().isSubscribed()) {
												// 订阅数变化
												if (subscribed) {
													effectiveMediaItem.getBbMediaStat()
															.participate();
													effectiveMediaItem.getBbMediaRelation()
															.setSubscribed(true);
												} else {
													effectiveMediaItem.getBbMediaStat().exit();
													effectiveMediaItem.getBbMediaRelation()
															.setSubscribed(false);
												}
												mineChannelItem = effectiveMediaItem;
												break;
											}
										}
									}
								}
								UIHandlerUtils.getInstance().post(new Runnable() {
									@Override
									public void run() {
										// 刷新列表Item
										mChannelCardAdapter.notifyDataSetChanged();
									}
								});
							}
						}
					}
					// The mine-channel adapter is checked last; its flipped card decides whether
					// that list needs an insert or a removal.
					List<CardDataItem> mineChannelCardList = CardListHelper.filterCardsByMediaId(
							mediaId, mineChannelAdapter.getCards());
					final BbMediaItem mineChannelItemAdapter;
					if (!CollectionUtil.empty(mineChannelCardList)) {
						BbMediaItem mineChannelItemAdapterTemp = null;
						Iterator<CardDataItem> iterator = mineChannelCardList.iterator();
						// RecyclerViewAdapter所对应的mediaItem
						while (iterator.hasNext()) {
							CardDataItem cardItem = iterator.next();
							if (cardItem instanceof CardDataItemForMain) {
								BbMediaItem effectiveMediaItem = ((CardDataItemForMain) cardItem)
										.getEffectiveMediaItem();
								if (effectiveMediaItem != null) {
									if (subscribed != effectiveMediaItem.getBbMediaRelation()
											.isSubscribed()) {
										// 订阅数变化
										if (subscribed) {
											effectiveMediaItem.getBbMediaStat().participate();
											effectiveMediaItem.getBbMediaRelation()
													.setSubscribed(true);
										} else {
											effectiveMediaItem.getBbMediaStat().exit();
											effectiveMediaItem.getBbMediaRelation()
													.setSubscribed(false);
										}
										mediaCardDataItem = (CardDataItemForMain) cardItem;
										mineChannelItemAdapterTemp = effectiveMediaItem;
										break;
									}
								}
							}
						}
						mineChannelItemAdapter = mineChannelItemAdapterTemp;
					} else {
						mineChannelItemAdapter = null;
					}
					// On subscribe, a card is added only when a list above changed and the mine
					// adapter had no changed card for this id. It returns true once a change was
					// seen, whether or not a card was added.
					if (subscribed) {
						if (mineChannelItem != null) {
							// 我的频道列表无该item，添加
							if (mineChannelItemAdapter == null) {
								// 构造MineChannelCard
								final CardDataItemForMain mineChannelCardItem = new CardDataItemForMain(
										CardType.MineChannelCard);
								// The new MineChannelCard wraps a BbMediaItem built from the
								// changed item and is appended to the end of the list.
								BbMediaItem mediaItem = new BbMediaItem(mineChannelItem);
								mineChannelCardItem.setMediaItem(mediaItem);
								mineChannelAdapter.getCards().add(mineChannelCardItem);
								UIHandlerUtils.getInstance().post(new Runnable() {
									@Override
									public void run() {
										// The card at index size - 1 is announced at adapter
										// position size, the same +1 shift the removal below uses;
										// with 4 cards before the add, position 5 is inserted.
										mineChannelList.scrollToPosition(mineChannelAdapter
												.getCards().size());
										mineChannelAdapter.notifyItemInserted(mineChannelAdapter
												.getCards().size());
										mView.onRefreshMineListViewItemSpanHeight(mineChannelAdapter
												.getCards().size());
									}
								});
							}
							return true;
						}
					} else {// 刷新本频道列表
						if (mediaCardDataItem != null) {
							// The index is read before removal: a card at index 2 is scrolled to
							// and removed at adapter position 3.
							final int position = mineChannelAdapter.getCards().indexOf(
									mediaCardDataItem);
							mineChannelAdapter.getCards().remove(mediaCardDataItem);
							UIHandlerUtils.getInstance().post(new Runnable() {
								@Override
								public void run() {
									mineChannelList.scrollToPosition(position + 1);
									mineChannelAdapter.notifyItemRemoved(position + 1);
									// The view gets the remaining card count, or 0 for an empty
									// list.
									int size = CollectionUtil.empty(mineChannelAdapter.getCards()) ? 0
											: mineChannelAdapter.getCards().size();
									mView.onRefreshMineListViewItemSpanHeight(size);
								}
							});
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false when no list changed on a subscribe, when no mine card flipped on an
		// unsubscribe, or after an exception.
		return false;
	}

	@Override
	public void onClick(View v) {
		// The right action opens the channel screen and reports mine-click type 4.
		if (v.getId() == R.id.tv_channel_center_right_action) {
			UserBaseSwipeActivity.startChannel(mContext);

			StatisticsReporter.getInstance().reportTopicTabMineClick(null,
					4,
					78);
		}
	}
}
