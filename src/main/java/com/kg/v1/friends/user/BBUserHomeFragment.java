/*
 * Shows one user's home page: a header with profile data and a pager holding a video-list tab
 * plus, unless adolescent monitoring is on, a friends tab. Profile data is built from the local
 * account singleton only when the page is the signed-in user's and no network is available;
 * otherwise UserDataPresent requests it, and the result comes back through onLoadDataSucc or
 * onLoadDataErr into showUserInfo. showUserInfo stores the wrapper, binds the nav holder and
 * header, and builds the tabs once; setupTabs(true) rebuilds them. EventBus subscribers,
 * registered in onCreateView and removed in onDestroyView, keep the header, nav holder and tabs in
 * step with account, login, follow and video events.
 */
package com.kg.v1.friends.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import common.model.ClearEvent;
import common.model.ItemEvent;
import common.model.PlaybackEvent;

import app.adolescent.AdolescentModeHelper;
import app.api.UrlConfig;
import app.feed.FeedCardParser;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v3.model.BbUserInfoWrapper;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserBasicDetails;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.mirovex.v3.model.media.UserStat;
import com.pelteno.recyclerview.view.ScrollableHelper;
import com.pelteno.view.Tips;
import com.kg.v1.eventbus.ReddotEvent;
import com.kg.v1.eventbus.ShowFriendTabEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.friends.user.base.SimpleListDataPresent;
import com.kg.v1.friends.user.base.UserHomeBaseFragment;
import com.kg.v1.friends.user.base.UserPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.IntentUtils;

import yixia.lib.core.util.NetWorkUtils;

/**
 * 用户页
 */
public class BBUserHomeFragment extends UserHomeBaseFragment implements
		SimpleListDataPresent.ListDataCallback {

    public static final String TAG = "BBUserHomeFragment";

	/**
	 * Bundle key for showBack; written in onSaveInstanceState and read back in onCreate.
	 */
	public static final String SHOW_BACK_KEY = "showBack";
	/**
	 * 视频Tab
	 */
	private static final int TAB_VIDEO = 0;
	/**
	 * 朋友Tab
	 */
	private static final int TAB_FRIEND = 1;

	/**
	 * Created lazily by createHeadView and released in onDestroyView.
	 */
	private UserHomeInfoView homeView;
	/**
	 * Becomes true once the friends tab has been shown, by swipe or by ShowFriendTabEvent, and is
	 * never reset, so that event forces the switch only once.
	 */
	private boolean friendTabSwitched = false;
	/**
	 * Last profile that loaded successfully; a failed load leaves it as it was, and onUserLogin
	 * rebinds from it.
	 */
	private BbUserInfoWrapper userInfo;
	/**
	 * Created by loadUserData on its first call and then reused.
	 */
	private UserDataPresent dataPresent;
	/**
	 * Set by createNavHolder when the viewed user id equals the signed-in user id.
	 */
	private boolean isOwnHome = false;
	/**
	 * These two flags make each tab's page-show statistic fire at most once per fragment instance.
	 */
	private boolean friendTabReported = false;
	private boolean videoTabReported = false;
	/**
	 * Selected pager index, reapplied when setupTabs rebuilds the adapter.
	 */
	private int currentTab = TAB_VIDEO;
	/**
	 * Defaults to true; passed to the header view and both nav holder types.
	 */
	private boolean showBack = true;

	@Override
	public void onLoadDataSucc(@NonNull Object data) {
		// The data is the wrapper returned by UserDataPresent's parseUserInfo, since this fragment
		// is that presenter's callback.
		setUserInfo((BbUserInfoWrapper) data);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserAccountInfoChanged(ClearEvent event) {
		//修改本人用户信息
		if (KgUserInfo.getInstance().isVerified() && user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance()
				.getUserId()) && user != null && TextUtils.equals(KgUserInfo.getInstance().getUserId(), user.getUserId())) {
			// Runs only for a verified account viewing its own page; the wrapper carries only
			// icon, nickname, id and signature, with an empty signature replaced by default text,
			// and no stats.
			BbMediaUserBasicDetails mediaUserBasicDetails = new BbMediaUserBasicDetails();
			BbMediaUserDetails details = new BbMediaUserDetails();
			details.setUserIcon(KgUserInfo.getInstance().getUserIcon());
			details.setNickName(KgUserInfo.getInstance().getNickName());
			details.setUserId(KgUserInfo.getInstance().getUserId());
			String signature = KgUserInfo.getInstance().getSignature();
			details.setSignature(TextUtils.isEmpty(signature) ? getString(R.string.kg_user_info) : signature);
			mediaUserBasicDetails.setDetails(details);
			BbUserInfoWrapper bbUserInfoWrapper = new BbUserInfoWrapper();
			bbUserInfoWrapper.setBbMediaUserBasicDetails(mediaUserBasicDetails);
			if (navHolder != null) {
				navHolder.updateData(bbUserInfoWrapper);
			}
			if (homeView != null) {
				homeView.bindUserInfo(bbUserInfoWrapper);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserLogin(PlaybackEvent event) {
		// On the owner's own page, an event with position 3 closes the hosting activity; the nav
		// holder is still rebound below.
		if (isOwnHome && event.getPosition() == 3 && getActivity() != null) {
			getActivity().finish();
		}

		if (navHolder != null) {
			navHolder.bindBase(event);
		}

		// For position 0, a page opened as a visitor that now matches the signed-in id is rebound
		// from the cached userInfo and its tabs are rebuilt; header tab titles are refreshed
		// either way, even when userInfo is null.
		if (event.getPosition() == 0) {
			if (!isOwnHome && user != null && userInfo != null) {
				if (TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId())) {
					if (navHolder != null) {
						navHolder.bindData(userInfo);
					}
					setupTabs(true);
				}
			}

			if (homeView != null) {
				homeView.updateTabTitles(userInfo);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateFollow(UpdateFollow updateFollow) {
		// Ignored while detached, so neither holder is touched without a host.
		if (!isAdded()) {
			return;
		}

		if (navHolder != null) {
			navHolder.onUpdateFollow(updateFollow);
		}

		if (homeView != null) {
			homeView.onUpdateFollow(updateFollow);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateFollow(ShowFriendTabEvent event) {
		if (!isAdded()) {
			return;
		}

		// Only the first such event, and only while index 0 is showing, moves the pager to index
		// 1.
		if (!friendTabSwitched) {
			if (viewPager != null && viewPager.getCurrentItem() == 0) {
				friendTabSwitched = true;
				viewPager.setCurrentItem(1);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoUpDownEvent(VideoUpDownEvent upDownEvent) {
		// Ignored unless LoginChecker reports a logged-in user.
		if (LoginChecker.isLoggedIn(this) && homeView != null) {
			homeView.onVideoUpDown(upDownEvent);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventShareDelete(ItemEvent event) {
		if (homeView != null) {
			// Every ItemEvent passes 1 to the header, with no check of the item id.
			homeView.updateVideoCount(1);
		}
	}

	/**
	 * dataPresent is used directly, so an earlier loadUserData must have created it; tabs are
	 * rebuilt before the user is replaced, and then the profile is bound for the new user.
	 */
	public void setUser(BbMediaUser user) {
		if (user != null) {
			dataPresent.setUserId(user.getUserId());
			setupTabs(true);
			this.user = user;
			bindLocalUserInfo();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posts a ReddotEvent only when a non-empty user id is already known at creation.
		if (user != null && !TextUtils.isEmpty(user.getUserId())) {
			EventBus.getDefault().post(new ReddotEvent(user.getUserId()));
		}

		if (savedInstanceState != null) {
			// Falls back to true when the saved bundle lacks the key.
			showBack = IntentUtils.getBooleanExtra(savedInstanceState, SHOW_BACK_KEY, true);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so subscribers run only while a view
		// exists.
		EventBus.getDefault().register(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindLocalUserInfo();
	}

	private void bindLocalUserInfo() {
		// The flag is true whenever a network is available. Any network, no user, or another
		// user's page takes the request path; only the owner's page while offline is filled from
		// the cached account counters and shown as a success.
		boolean downgrade = NetWorkUtils.isNetworkAvailable();
		if (downgrade || user == null || !TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId())) {
			loadUserData();
		} else {
			BbUserInfoWrapper bbUserInfoWrapper = new BbUserInfoWrapper();
			BbMediaUserBasicDetails basicDetails = new BbMediaUserBasicDetails();
			BbMediaUserDetails details = new BbMediaUserDetails();
			details.setNickName(KgUserInfo.getInstance().getNickName());
			details.setUserIcon(KgUserInfo.getInstance().getUserIcon());
			details.setUserId(KgUserInfo.getInstance().getUserId());
			UserStat userStat = new UserStat();
			userStat.setSubscribeNum(KgUserInfo.getInstance().getFollowCount());
			userStat.setFollowerNum(KgUserInfo.getInstance().getLikeCount());
			userStat.setFollowNum(KgUserInfo.getInstance().getFansCount());
			userStat.setVideoNumOwn(KgUserInfo.getInstance().getVideoCount());
			// mediaPlayNum is a String field, so the play count is converted here.
			userStat.mediaPlayNum = String.valueOf(KgUserInfo.getInstance().getPlayCount());
			userStat.setHeatNum(KgUserInfo.getInstance().getCommentCount());
			userStat.setUpNum(KgUserInfo.getInstance().getShareCount());
			basicDetails.setDetails(details);
			basicDetails.setStats(userStat);
			bbUserInfoWrapper.setBbMediaUserBasicDetails(basicDetails);
			showUserInfo(bbUserInfoWrapper, true);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Written before super so the saved bundle carries the flag.
		outState.putBoolean(SHOW_BACK_KEY, showBack);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		if (homeView != null) {
			homeView.release();
		}
		super.onDestroyView();
	}

	@Override
	protected View createHeadView() {
		// Built once and reused if the base class asks again.
		if (homeView == null) {
			homeView = new UserHomeInfoView(getActivity(), showBack);
		}
		return homeView.getRootView();
	}

	@Override
	protected UserHomeBaseFragment.NavHolder createNavHolder(Activity activity) {
		// Owner pages get UserHeadHolder and others TallUserHeadHolder; isOwnHome is set here as a
		// side effect, and onUserLogin depends on it.
		boolean isOwner = user != null && TextUtils
				.equals(user.getUserId(), KgUserInfo.getInstance().getUserId());
		if (isOwner) {
			isOwnHome = true;
			return new UserHomeBaseFragment.UserHeadHolder(activity, showBack);
		} else {
			isOwnHome = false;
			return new UserHomeBaseFragment.TallUserHeadHolder(activity, showBack);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.bb_friend_user_home_view;
	}

	@Override
	public void onRequestRetry() {
		// A retry always goes through the request path, never the offline local profile.
		loadUserData();
	}

	public void setUserInfo(@NonNull BbUserInfoWrapper data) {
		// A null wrapper goes to showUserInfo(null, false), which shows the retry tip.
		if (data != null) {
			showUserInfo(data, true);
		} else {
			showUserInfo(null, false);
		}
	}

	@Override
	public void onLoadDataErr(@NonNull String desc) {
		showUserInfo(null, false);
	}

	/**
	 * With reload true, the old adapter and its pages are dropped and rebuilt; with false, tabs
	 * are built only if none exist. Both paths reattach listeners, report any unreported tab and
	 * point the scroll helper at the current page.
	 */
	private void setupTabs(boolean reload) {
		if (reload && pagerAdapter != null) {
			pagerAdapter.removeAll();
			pagerAdapter = null;
		}

		if (pagerAdapter == null) {
			pagerAdapter = new UserPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			List<UserHomeBaseFragment.FragmentTab> tabs = new ArrayList<>();
			UserBaseListFragment tabFragment = new UserBaseListFragment();
			tabFragment.setArguments(getArguments());
			// Tabs are added at TAB_VIDEO and TAB_FRIEND, so list order matches those constants;
			// both pages receive this fragment's arguments and so read the same user.
			tabs.add(TAB_VIDEO,
					new UserHomeBaseFragment.FragmentTab(
							tabFragment,
							getString(R.string.tv_video, "")
					)
			);
			// With adolescent monitoring on, only the video tab exists.
			if (!AdolescentModeHelper.getInstance()
					.isMonitoringEnabled()) {
				UserFriendsFragment friendFragment = new UserFriendsFragment();
				friendFragment.setArguments(getArguments());
				tabs.add(TAB_FRIEND,
						new UserHomeBaseFragment.FragmentTab(
								friendFragment,
								getString(R.string.tv_friend, "")
						)
				);
			}
			pagerAdapter.setData(tabs);
			viewPager.setAdapter(pagerAdapter);
			tabStrip.setViewPager(viewPager);
			viewPager.setCurrentItem(currentTab);
		}
		scrollLayout.setOnScrollListener(this);
		// Removing before adding keeps exactly one page-change registration across rebuilds.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		pagerAdapter.notifyDataSetChanged();

		if (scrollLayout != null) {
			// Example: a first build showing index 0 reports "2" and sets videoTabReported, so a
			// later onPageSelected(0) reports nothing.
			if (viewPager.getCurrentItem() == TAB_VIDEO && !videoTabReported) {
				videoTabReported = true;
				StatisticsReporter.getInstance().reportPersonalPageShow(String.valueOf(2));
			}

			if (viewPager.getCurrentItem() == TAB_FRIEND && !friendTabReported) {
				friendTabReported = true;
				StatisticsReporter.getInstance().reportPersonalPageShow(String.valueOf(1));
			}

			// The cast requires each tab fragment to implement ScrollableContainer, so the header
			// scrolls away ahead of the visible list.
			scrollLayout.getHelper()
					.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) pagerAdapter
							.createFragment(viewPager.getCurrentItem()));
		}
		tabStrip.setOnPageChangeListener(this);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (!friendTabSwitched) {
			if (position == TAB_FRIEND) {
				friendTabSwitched = true;
			}
		}
		// Remembered so a rebuild reopens the same page.
		currentTab = position;

		if (position == TAB_VIDEO && !videoTabReported) {
			videoTabReported = true;
			StatisticsReporter.getInstance().reportPersonalPageShow(String.valueOf(2));
		}

		if (position == TAB_FRIEND && !friendTabReported) {
			friendTabReported = true;
			StatisticsReporter.getInstance().reportPersonalPageShow(String.valueOf(1));
		}
	}

	/**
	 * success=false or null data shows the retry tip and leaves the previous userInfo unchanged. Nothing
	 * happens once the fragment is detached.
	 */
	private void showUserInfo(BbUserInfoWrapper resultData, boolean success) {
		if (!isAdded()) {
			return;
		}
		if (success && resultData != null) {
			if (tips != null) {
				tips.showTip(Tips.TipType.HideTip);
			}

			// Replaced only on success; a failed load keeps the previous profile.
			userInfo = resultData;

			if (navHolder != null) {
				navHolder.bindData(resultData);
			}

			// With false, the first success builds the tabs and later successes keep the existing
			// pages.
			setupTabs(false);

			if (homeView != null) {
				homeView.bindUserInfo(resultData);
			}
		} else {
			if (tips != null) {
				tips.showTip(Tips.TipType.Retry);
			}
		}
	}

	private void loadUserData() {
		// Without a user nothing is requested and the tip stays as it is.
		if (user != null) {
			if (tips != null) {
				tips.showTip(Tips.TipType.LoadingTip);
			}

			// The user id is fixed when the presenter is created; after that only setUser changes
			// it. Adding it as a lifecycle observer ties it to this fragment's lifecycle.
			if (dataPresent == null) {
				dataPresent = new UserDataPresent(getActivity(), this);
				dataPresent.setUserId(user.getUserId());
				getLifecycle().addObserver(dataPresent);
			}

			dataPresent.loadData();
		}
	}

	@Override
	public void onRefreshStart() {
	}

	@Override
	public void onRefreshEnd() {
	}

	/**
	 * Fetches one user's profile from the user-home URL, sending only the userId set through
	 * setUserId.
	 */
	public static class UserDataPresent
			extends SimpleListDataPresent<BbUserInfoWrapper> {

		private String userId;

		public UserDataPresent(Context context,
							   SimpleListDataPresent.ListDataCallback callback) {
			super(context, callback);
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		@Override
		public SimpleListDataPresent.ListRequest createRequest() {
			return new SimpleListDataPresent.ListRequest() {
				@Override
				public Object parseResponse(NetResponse response) {
					return parseUserInfo(response);
				}

				@NonNull
				@Override
				public Map<String, Object> getParams() {
					Map<String, Object> params = new HashMap<>();
					params.put("userId", userId);
					return params;
				}

				@NonNull
				@Override
				public String getUrl() {
					return UrlConfig.VideoApiUrls.UserHomeUrl;
				}

				public BbUserInfoWrapper parseUserInfo(NetResponse<String> response) {
					BbUserInfoWrapper homePage = FeedCardParser
							.parseUserInfoWrapper(response.getBody());
					// A wrapper counts only when the relation, basic details and details are all
					// present; anything else returns null.
					if (homePage != null && homePage.getBbMediaRelation() != null && homePage
							.getBbMediaUserBasicDetails() != null && homePage
							.getBbMediaUserBasicDetails().getDetails() != null) {
						return homePage;
					}
					return null;
				}
			};
		}
	}
}
