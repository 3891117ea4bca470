/*
 * Lists the viewed user's items as cards in a tab of the user home page and serves as that page's
 * scroll container. The user comes from the "paramsForUser" argument or, failing that, saved
 * state. Its presenter requests the user-videos URL with the user id, a media type and, on
 * load-more, a page token, then parses the body into cards and ad items. Play taps copy the
 * current cards into FriendsDataFragment's static fields before the base handler plays them.
 */
package com.kg.v1.friends.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import common.model.ClearEvent;
import common.model.ItemEvent;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import app.feed.PlayCardBuilder;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.v1.deliver.AdTrackingHelper;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v3.model.AdRecommendFeed;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.card.CardConfig;
import com.pelteno.recyclerview.LLinearLayoutManager;
import com.pelteno.recyclerview.view.ScrollableHelper;
import com.pelteno.view.Tips;
import com.google.gson.reflect.TypeToken;
import com.daldevik.friends.FriendsDataFragment;
import com.kg.v1.base.BaseListFragment;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.friends.user.base.SimpleListDataPresent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 用户页好友列表
 */
public class UserFriendsFragment extends BaseListFragment implements ScrollableHelper.ScrollableContainer {

	/**
	 * Viewed user; stays null until onCreate finds it, and a null user is sent as an empty id and
	 * treated as a visitor.
	 */
	protected BbMediaUser user;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserAccountInfoChanged(ClearEvent event) {
		//修改本人用户信息
		if (KgUserInfo.getInstance().isVerified() && user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId()) && mCardAdapter != null) {
			mCardAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventShareDelete(ItemEvent event) {
		if (!isAdded()) {
			return;
		}

		// Skipped while a refresh or load-more is running, and when the event has no item id.
		if (mCardAdapter == null || mIsRefresh || mIsLoadMore) {
			return;
		}

		if (event.getItemId() == null) {
			return;
		}

		// A probe card holding the deleted id is matched on effective media id; any match, index 0
		// or more, triggers a full refresh instead of removing one card.
		final List<CardDataItemForMain> cards = mCardAdapter.getItems();
		CardDataItemForMain findCard = new CardDataItemForMain(
				CardType.Friends_Music_Item);
		BbMediaItem bbMediaItem = new BbMediaItem();
		bbMediaItem.setMediaId(event.getItemId());
		findCard.setMediaItem(bbMediaItem);
		int scrollPos = CollectionUtil.find(cards, findCard,
				new CollectionUtil.Merger<CardDataItemForMain, String>() {
					@Override
					public String getId(CardDataItemForMain item) {
						return item.getEffectiveMediaItem().getMediaId();
					}
				});
		if (scrollPos >= 0) {
			onRefresh();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments are checked first and saved state only as a fallback; values that are not a
		// BbMediaUser are ignored.
		if (user == null) {
			Serializable bbMediaUser = IntentUtils.getSerializableExtra(bundle,
					"paramsForUser");
			if (bbMediaUser != null && bbMediaUser instanceof BbMediaUser) {
				user = (BbMediaUser) bbMediaUser;
			}
		}

		if (user == null && savedInstanceState != null) {
			Serializable bbMediaUser = IntentUtils.getSerializableExtra(
					savedInstanceState, "paramsForUser");
			if (bbMediaUser != null && bbMediaUser instanceof BbMediaUser) {
				user = (BbMediaUser) bbMediaUser;
			}
		}
	}

	@Override
	protected void initViews(View root) {
		super.initViews(root);
		if (mTips != null) {
			mTips.setVerticalOffset(48, -(80));
		}
	}

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		LLinearLayoutManager layoutManager = new LLinearLayoutManager(getContext());
		layoutManager.setOrientation(LLinearLayoutManager.VERTICAL);
		return layoutManager;
	}

	/**
	 * Sent as the mediaType parameter on every request; it is protected, so subclasses can
	 * override it.
	 */
	protected String getMediaType() {
		return "13";
	}

	@Override
	protected SimpleListDataPresent onAttachListDataPresent() {
		return new SimpleListDataPresent(getActivity(), this) {
			@Override
			public SimpleListDataPresent.ListRequest createRequest() {
				return new SimpleListDataPresent.ListRequest() {
					@Override
					public Object parseResponse(NetResponse response) {
						return parseUserFriends(response);
					}

					@NonNull
					@Override
					public Map<String, Object> getParams() {
						Map<String,Object> params = new HashMap<>();
						// Falls back to an empty string, so the userId key is always sent.
						String uid = "";
						if(user!=null){
							uid = user.getUserId();
						}
						params.put("userId", uid);
						if(DebugLog.isDebug()) DebugLog.d("load data=","uid by="+(user != null ? user.getUserId():""));
						params.put("mediaType",getMediaType());
						// The page token goes out only on load-more when one exists, so a refresh
						// starts from the first page.
						if (mIsLoadMore && getPageToken() != null) {
							params.put("pageToken", mPageToken);
						}
						return params;
					}

					@NonNull
					@Override
					public String getUrl() {
						return UrlConfig.VideoApiUrls.UserVideosUrl;
					}

					public BaseListFragment.CardItemModel parseUserFriends(NetResponse<String> response) {
						BaseListFragment.CardItemModel model = new BaseListFragment.CardItemModel();
						if (response != null && response.getBody() != null) {
							if(DebugLog.isDebug())
							    DebugLog.d(TAG, "user friend list=" + response.getBody());
							// Cards are always parsed with 52, whatever getListType returns.
							List<CardDataItemForMain> result = FeedCardParser
									.buildFeedCardsNoExtra(response.getBody(),52,null);
							if (result != null) {
								model.cards = result;
								// Hook called with the parsed cards before ads are read; empty
								// here.
								onListLoaded(model.cards);

								// The same body is parsed a second time to get the ad items; a
								// null card result skips this and records the body as errorBody
								// instead.
								ServerDataResult<AdRecommendFeed> dataResult = FeedCardParser.gson().fromJson(response.getBody(),
										new TypeToken<ServerDataResult<AdRecommendFeed>>() {
										}.getType());
								AdRecommendFeed feed = dataResult.getData();
								model.adItems = feed.getAds();
								// The statistic source comes from getListType, so it differs
								// between owner and visitor.
								AdTrackingHelper.setListStatisticSource(model.cards,
										getListType());
							} else {
								model.errorBody = response.getBody();
							}
						}
						return model;
					}
				};
			}
		};
	}

	public int getListType() {
		// Example: a visitor gets 59 and the owner 52.
		return user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId()) ?
				52 : 59;
	}

	/** The user page scrolls its header away before this tab's list (BBUserHomeFragment). */
	@Override
	public View getScrollableView() {
		return mListView;
	}

	@Override
	public String getScrollableViewId() {
		// Using the class name means every instance of this class reports the same id.
		return getClass().getName();
	}

	public int getDefaultListType() {
		// Constant, independent of which user is shown.
		return 52;
	}

	public void onListLoaded(List<CardDataItemForMain> dataList) {

	}
	@Override
	public void onShowEmptyListUi() {
		// Shows no tip when either is missing; the owner and a visitor get different empty-list
		// tips.
		if (user == null || mTips == null) {
			return;
		}

        if (TextUtils.equals(user.getUserId(),
                KgUserInfo.getInstance().getUserId())) {
            mTips.showTip(Tips.TipType.NoDataTip_UserHome_FriendList, null);
        } else {
            mTips.showTip(Tips.TipType.NoDataTip_UserHomePage, null);
        }

    }

	@Override
	protected boolean isNeedRefreshOnCreate() {
		// Returns false here while shouldAutoLoad returns true; BaseListFragment decides what each
		// flag triggers.
		return false;
	}

	@Override
	public boolean shouldAutoLoad() {
		return true;
	}

	@Override
	protected int canShowFootLoadMoreView() {
		return 0;
	}

	@Override
	public String getRefreshTip() {
		// Fixed text is used when no context is attached.
		return getContext() != null?getContext().getResources().getString(R.string.bb_list_refresh_complete):"更新完成";
	}


	@Override
	protected String getNoMoreDataHint(Context context) {
		// Empty hint when no context is given.
		return context != null?context.getResources().getString(R.string.bb_list_footer_end):"";
	}

	@Override
	protected CardConfig getCardEventListener() {
		return new FriendsCardEventHandler(getActivity());
	}

	private class FriendsCardEventHandler extends com.app.ui.card.CardEventHandler {

		public FriendsCardEventHandler(Activity activity) {
			super(activity);
		}

		@Override
		protected void playVideo(CardDataItemForMain card, boolean isOpenComment, CardEventParams params, int pos) {
			// With head navigation enabled, playback goes straight to the base handler without
			// caching cards.
			if (ChannelHelper.isHeadNavEnabled()) {
				super.playVideo(card, isOpenComment, params, pos);
			} else {
				// Copies the adapter's cards into play cards and stores them with the current page
				// token, the tapped card's index by media id and source type 52 in
				// FriendsDataFragment, tagged with statistic source 54; an empty list skips this
				// but still plays.
				List<CardDataItemForMain> items = mCardAdapter.getItems();
				if (items != null && !items.isEmpty()) {
					List<CardDataItemForMain> playCards = PlayCardBuilder.toFriendsPlayCards(new ArrayList<>(items));
					FriendsDataFragment.cachedCards = playCards;
					FriendsDataFragment.sourceExtra = mPageToken;
					FriendsDataFragment.scrollPosition = CollectionUtil.find(playCards, card,
							new CollectionUtil.Merger<CardDataItemForMain, String>() {
								@Override
								public String getId(CardDataItemForMain item) {
									return item.getEffectiveMediaItem().getMediaId();
								}
							});
					FriendsDataFragment.sourceType = 52;
					AdTrackingHelper.setListStatisticSource(playCards,
							54);
				}
				super.playVideo(card, isOpenComment, params, pos);
			}
		}

		@Override
		protected void playSquareVideo(CardDataItemForMain card, CardEventParams params) {
			// Same caching as playVideo, but done every time, with no head-navigation check.
			List<CardDataItemForMain> items = mCardAdapter.getItems();
			if (items != null && !items.isEmpty()) {
				List<CardDataItemForMain> playCards = PlayCardBuilder.toFriendsPlayCards(new ArrayList<>(items));
				FriendsDataFragment.cachedCards = playCards;
				FriendsDataFragment.sourceExtra = mPageToken;
				FriendsDataFragment.scrollPosition = CollectionUtil.find(playCards, card,
						new CollectionUtil.Merger<CardDataItemForMain, String>() {
							@Override
							public String getId(CardDataItemForMain item) {
								return item.getEffectiveMediaItem().getMediaId();
							}
						});
				FriendsDataFragment.sourceType = 52;
				AdTrackingHelper.setListStatisticSource(playCards,
						54);
			}
			super.playSquareVideo(card, params);
		}
	}
}
