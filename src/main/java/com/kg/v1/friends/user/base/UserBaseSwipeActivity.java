/*
 * Hosts one content fragment in a swipe-to-close activity, with the fragment chosen by a page
 * type. The static start, open and launch methods build an Intent that carries a page type, an
 * optional fragment class name and a data Bundle, then start this activity. onCreate reads those
 * extras back, falling back to saved state, builds the fragment in createFragment and adds it to
 * the container under TAG, with the data Bundle as its arguments. Back presses and activity
 * results are handed to the fragment found under TAG, and starters that play a slide-in animation
 * also make finish play the matching slide-out.
 */
package com.kg.v1.friends.user.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.mirovex.base.BackKeyHandler;
import com.mirovex.base.SwipeActivity;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.swip.SwipeUtils;
import com.kg.v1.channel.BoDanChannelFragment;
import com.kg.v1.channel.MineChannelFragment;
import com.kg.v1.channel.UserChannelEditFragment;
import com.kg.v1.channel.UserChannelHomeFragment;
import com.kg.v1.channel.UserChannelListAllFragment;
import com.kg.east.TaskIndexPager;
import com.kg.v1.eventbus.StatusBarCompatColor;
import com.kg.v1.friends.user.BBMusicHomeFragment;
import com.kg.v1.friends.user.BBTopicHomeFragment;
import com.kg.v1.friends.user.BBUserHomeFragment;
import com.kg.v1.friends.user.UserTitledHomeFragment;
import com.kg.v1.user.UserWithMovieFragment;
import com.kg.v1.video_manager.UserChannelVideoManageFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.hooks.FragmentStack;
import app.hooks.PlayerHostContract;
import statusbar.PageStatistics;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.IntentUtils;

public class UserBaseSwipeActivity extends SwipeActivity implements
		PlayerHostContract {
	/**
	 * Also the fragment tag, so onCreate, onBackPressed and onActivityResult all find the hosted
	 * fragment by this value.
	 */
	private static final String TAG = "UserBaseSwipeActivity";
	/**
	 * Type codes stored under KEY_PAGE_TYPE. createFragment maps every code from 1 to 14 except
	 * PAGE_TYPE_CLASS, plus 404, to a fixed fragment. PAGE_TYPE_NONE, PAGE_TYPE_CLASS and any
	 * other value fall to the class-name branch.
	 */
	public static final int PAGE_TYPE_NONE = 0;
	public static final int PAGE_TYPE_MUSIC = 1;
	public static final int PAGE_TYPE_USER_HOME = 2;
	public static final int PAGE_TYPE_TITLED = 3;
	public static final int PAGE_TYPE_CLASS = 4;
	public static final int PAGE_TYPE_FOLLOW_LIST = 5;
	public static final int PAGE_TYPE_FAN_LIST = 6;
	public static final int PAGE_TYPE_TOPIC = 7;
	public static final int PAGE_TYPE_VIDEO_DETAIL = 8;
	public static final int PAGE_TYPE_CHANNEL = 9;
	public static final int PAGE_TYPE_MEDIA_LIST = 10;
	public static final int PAGE_TYPE_TOPIC_LIST = 11;
	public static final int PAGE_TYPE_PLAIN = 12;
	public static final int PAGE_TYPE_VIDEO_MANAGER = 13;// 视频管理
	public static final int PAGE_TYPE_TASK = 14;// 任务页面

	/**
	 * Still mapped in createFragment, to UserWithMovieFragment, but no starter in this class sets
	 * it.
	 */
	@Deprecated
	public static final int PAGE_TYPE_NOT_FOUND = 404;

	/**
	 * KEY_PAGE_TYPE, KEY_PAGE_NAME and KEY_DATA_PARAM are read from the Intent in onCreate and
	 * also looked up in saved state when the Intent lacks them.
	 */
	private static final String KEY_PAGE_TYPE = "pageType";
	private static final String KEY_PAGE_NAME = "pageName";
	private static final String KEY_USE_BACK_ANIM = "useBackAnim";
	/**
	 * The Bundle stored under this key becomes the hosted fragment's arguments, so each key a
	 * starter puts into it is what the fragment receives.
	 */
	public static final String KEY_DATA_PARAM = "dataParam";

	/**
	 * 页面类型
	 */
	private int pageType = PAGE_TYPE_NONE;
	/**
	 * 页面参数
	 */
	private Bundle dataBundle;

	/**
	 * Filled in onCreate from the data Bundle's "paramsForUser" entry, and read only by
	 * getContentDisplayKey.
	 */
	private BbMediaUser pageUser;

	/**
	 * Fully qualified fragment class name. Only the PAGE_TYPE_CLASS starters set it, and
	 * createFragment's default branch instantiates it by reflection.
	 */
	private String pageName;

	/**
	 * When true, finish plays the slide-out exit. Each starter that sets it also plays the
	 * slide-in entry on the caller.
	 */
	private boolean useBackAnim = false;

	/**
	 * Opens the music page (PAGE_TYPE_MUSIC) for aid with showShot true. startCurrentUserHome goes
	 * through this method.
	 */
	public static void startPage(@NonNull Activity activity, BbMediaUser bbMediaUser,
			@NonNull String aid) {
		startMusicHome(activity, bbMediaUser, aid, true);
	}

	/**
	 * 以字符串的形式把class传入
	 */
	public static void startPageForClass(@NonNull Activity activity, Class pageClass,
			Bundle params) {
		Intent intent = new Intent(activity, UserBaseSwipeActivity.class);
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_CLASS);
		intent.putExtra(KEY_PAGE_NAME, pageClass.getName());
		if (params != null) {
			intent.putExtra(KEY_DATA_PARAM, params);
		}
		IntentUtils.safeStartActivity(activity, intent);
	}

	/**
	 * Same extras as startPageForClass, but started for a result, so the caller's onActivityResult
	 * receives requestCode.
	 */
	public static void startPageForClassForResult(@NonNull Activity activity, Class pageClass,
			Bundle params, int requestCode) {
		Intent intent = new Intent(activity, UserBaseSwipeActivity.class);
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_CLASS);
		intent.putExtra(KEY_PAGE_NAME, pageClass.getName());
		if (params != null) {
			intent.putExtra(KEY_DATA_PARAM, params);
		}
		IntentUtils.safeStartActivityForResult(activity, requestCode, intent);
	}

	/**
	 * Accepts any Context, not only an Activity. The data Bundle is attached even when bbMediaUser
	 * is null; it then just has no "paramsForUser" entry.
	 */
	public static void startFanList(@NonNull Context context,
			@Nullable BbMediaUser bbMediaUser) {
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_FAN_LIST);
		Bundle bundle = new Bundle();
		if (bbMediaUser != null) {
			bundle.putSerializable("paramsForUser", bbMediaUser);
		}
		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(context, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(context, intent);
	}

	// 启动频道页
	public static void startChannel(@NonNull Context context) {
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_CHANNEL);
		intent.setClass(context, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(context, intent);
	}

	/**
	 * Same extras as startFanList, but for PAGE_TYPE_FOLLOW_LIST, so the
	 * BBUserFollowUserListFragment page opens.
	 */
	public static void startFollowList(@NonNull Activity activity,
			@Nullable BbMediaUser bbMediaUser) {
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_FOLLOW_LIST);
		Bundle bundle = new Bundle();
		if (bbMediaUser != null) {
			bundle.putSerializable("paramsForUser", bbMediaUser);
		}
		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(activity, intent);
	}

	/**
	 * Data Bundle keys are "paramsForUser" (left out when bbMediaUser is null), "aid" and
	 * "showShot". startMusicHomeWithVideo adds "videoId" to the same set.
	 */
	public static void startMusicHome(@NonNull Activity activity,
			BbMediaUser bbMediaUser, @NonNull String aid, boolean showShot) {
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_MUSIC);
		Bundle bundle = new Bundle();
		if (bbMediaUser != null) {
			bundle.putSerializable("paramsForUser", bbMediaUser);
		}

		bundle.putString("aid", aid);
		bundle.putBoolean("showShot", showShot);

		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(activity, intent);
	}

	/**
	 * Only "aid" goes into the data Bundle, and BBTopicHomeFragment is the page created for this
	 * type.
	 */
	public static void startTopicHome(@NonNull Activity activity, String aid) {
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_TOPIC);
		Bundle bundle = new Bundle();
		bundle.putString("aid", aid);

		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(activity, intent);
	}

	/**
	 * Opens the BoDanChannelFragment list with enableJumpHome set to true.
	 */
	public static void startTopicList(@NonNull Activity activity, String topicId,
			String boDanId, String title) {
		startTopicListWithJump(activity, topicId, boDanId, title, true);
	}

	/**
	 * 启动话题
	 * 
	 * @param enableJumpHome
	 *            话题是否可以跳到话题里面去
	 */
	public static void startTopicListWithJump(@NonNull Activity activity,
			String topicId, String boDanId, String title, boolean enableJumpHome) {
		// All four values go into the data Bundle even when they are null, because Bundle accepts
		// null strings.
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_TOPIC_LIST);
		Bundle bundle = new Bundle();
		bundle.putString("topicId", topicId);
		bundle.putString("boDanId", boDanId);
		bundle.putString("title", title);
		bundle.putBoolean("enableJumpHome", enableJumpHome);
		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(activity, intent);
	}

	public static void startTopicListForResult(@NonNull Activity activity,
			String aid, int from) {
		startVideoDetail(activity, aid, null, null, from);
	}

	/**
	 * 启动任务详情页面
	 */
	public static void startTaskPage(@NonNull Activity activity, String taskId) {
		// taskId is put on the Intent itself, outside the data Bundle that becomes the fragment's
		// arguments. It can therefore only be read from the activity's Intent.
		Intent intent = new Intent();
		// 页面类型
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_TASK);
		// 传参
		Bundle bundle = new Bundle();
		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.putExtra("taskId", taskId);
		intent.putExtra(KEY_USE_BACK_ANIM, true);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(activity, intent);
		// The entry animation is overridden right after the start. finish plays the matching exit
		// because KEY_USE_BACK_ANIM is true.
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_stay);
	}

	/**
	 * 启动视频详情页
	 * 
	 * @param insertMediaId
	 *            插入的视频id
	 * @param broadcastOrderId
	 *            广播流的order
	 * @param from
	 *            从哪里进的
	 */
	public static void startVideoDetail(@NonNull Activity destContext, String aid,
			String insertMediaId, String broadcastOrderId, int from) {
		// from is stored as a String, so from 3 becomes "3". Empty insertMediaId or
		// broadcastOrderId values are left out of the Bundle, and the inserted id is stored under
		// the key "inserMediaId".
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_VIDEO_DETAIL);
		Bundle bundle = new Bundle();
		bundle.putString("aid", aid);
		bundle.putString("from", String.valueOf(from));

		if (!TextUtils.isEmpty(broadcastOrderId)) {
			bundle.putString("broadcastOrderId", broadcastOrderId);
		}
		if (!TextUtils.isEmpty(insertMediaId)) {
			bundle.putString("inserMediaId", insertMediaId);
		}

		intent.putExtra(KEY_DATA_PARAM, bundle);
		// 需要自定制退出动画
		intent.putExtra(KEY_USE_BACK_ANIM, true);
		intent.setClass(destContext, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(destContext, intent);
		// A caller that is not in portrait is switched back to portrait before the slide-in is
		// played.
		if (destContext != null
				&& destContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// 回到竖屏模式
			destContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 推入动画
		destContext.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_stay);
	}

	public static void startRecommendPage(@NonNull Activity activity) {
		// Starts with activity.startActivity rather than IntentUtils.safeStartActivity, and opens
		// UserChannelListAllFragment through PAGE_TYPE_PLAIN without a data Bundle.
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_PLAIN);
		intent.putExtra(KEY_USE_BACK_ANIM, true);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_stay);
	}

	public static void startVideoManagerPage(@NonNull Activity activity) {
		// Same pattern as startRecommendPage, but creates UserChannelVideoManageFragment.
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_VIDEO_MANAGER);
		intent.putExtra(KEY_USE_BACK_ANIM, true);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_stay);
	}

	public static void startMusicHomeWithVideo(@NonNull Activity activity,
			BbMediaUser bbMediaUser, @NonNull String aid, @NonNull String videoId,
			boolean showShot) {
		// Same extras as startMusicHome, plus "videoId" in the data Bundle.
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_MUSIC);
		Bundle bundle = new Bundle();
		if (bbMediaUser != null) {
			bundle.putSerializable("paramsForUser", bbMediaUser);
		}

		bundle.putString("aid", aid);
		bundle.putBoolean("showShot", showShot);
		bundle.putString("videoId", videoId);

		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(activity, intent);
	}

	public static void startTitledPage(Activity activity, String title,
			String boDanId) {
		// boDanId is stored under "aid" next to "title", and UserTitledHomeFragment is created for
		// this type.
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_TITLED);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("aid", boDanId);

		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(activity, intent);
	}

	/**
	 * 进入用户主页
	 */
	public static void startUserHomeWithPlayer(Context context,
			BbMediaUser bbMediaUser, boolean showPlayer, boolean autoPlay,
			boolean fullScreen) {
		// Does not start this activity. The user and showPlayer are handed to
		// FeedPlayerManager.playMediaUser, and a null context or user returns without doing
		// anything.
		if (context == null || bbMediaUser == null) {
			return;
		}
		FeedPlayerManager.getInstance().playMediaUser(context, bbMediaUser,
				showPlayer, null);
	}

	/**
	 * 进入用户主页: the user home page (BBUserHomeFragment) of user. The page loads the follow state
	 * and plays nothing itself, so follow, autoPlay and fullScreen are taken for the callers' form.
	 */
	public static void openUserPage(Activity activity, BbMediaUser user, boolean follow,
			boolean autoPlay, boolean fullScreen) {
		if (activity == null || user == null) {
			return;
		}
		// The user always goes under "paramsForUser", which onCreate also reads back into pageUser
		// for getContentDisplayKey.
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_USER_HOME);
		Bundle bundle = new Bundle();
		bundle.putSerializable("paramsForUser", user);
		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivity(activity, intent);
	}

	/** The home page of a user shown with details (a user card of a list). */
	public static void openUserDetailsPage(Activity activity, BbMediaUserDetails user, boolean follow,
			boolean autoPlay, boolean fullScreen) {
		// openUserPage accepts BbMediaUserDetails where it expects a BbMediaUser, so the details
		// object is stored under "paramsForUser" like any user and passes onCreate's instanceof
		// check.
		openUserPage(activity, user, follow, autoPlay, fullScreen);
	}

	/**
	 * The launch overloads differ only in parameter types. (user, flags) opens a user home; (aid,
	 * ids, from) and (aid, from) both open the video detail page.
	 */
	public static void launch(Activity activity, BbMediaUser user, boolean follow,
			boolean autoPlay, boolean fullScreen) {
		openUserPage(activity, user, follow, autoPlay, fullScreen);
	}

	/** The music page of audio aid, opening at videoId. */
	public static void openMusicPage(@NonNull Activity activity, BbMediaUser owner, @NonNull String aid,
			@NonNull String videoId, boolean showShot) {
		startMusicHomeWithVideo(activity, owner, aid, videoId, showShot);
	}

	/** The home page of topic aid. */
	public static void openTopicPage(@NonNull Activity activity, String aid) {
		startTopicHome(activity, aid);
	}

	/** A channel's list page (BoDanChannelFragment), which may jump into the channel. */
	public static void openChannelListPage(@NonNull Activity activity, String topicId, String boDanId,
			String title, boolean enableJumpHome) {
		startTopicListWithJump(activity, topicId, boDanId, title, enableJumpHome);
	}

	/** A user channel's page (video detail), with insertMediaId put first. */
	public static void openUserChannelPage(@NonNull Activity activity, String aid, String insertMediaId,
			String broadcastOrderId, int from) {
		startVideoDetail(activity, aid, insertMediaId, broadcastOrderId, from);
	}

	public static void startTopicPage(@NonNull Activity activity, String aid, String insertMediaId,
			String broadcastOrderId, int from) {
		// Opens the video detail page (UserChannelHomeFragment), exactly as openUserChannelPage
		// does.
		startVideoDetail(activity, aid, insertMediaId, broadcastOrderId, from);
	}

	public static void launch(@NonNull Activity activity, String aid, String insertMediaId,
			String broadcastOrderId, int from) {
		startVideoDetail(activity, aid, insertMediaId, broadcastOrderId, from);
	}

	public static void launch(@NonNull Activity activity, String aid, int from) {
		startTopicListForResult(activity, aid, from);
	}

	/** All user channels (UserChannelListAllFragment). */
	public static void openUserChannelListPage(@NonNull Activity activity) {
		startRecommendPage(activity);
	}

	/** The video manager of the user's own channels. */
	public static void openUserChannelManagementPage(@NonNull Activity activity) {
		startVideoManagerPage(activity);
	}

	/**
	 * The media list editor of a channel (UserChannelEditFragment) for item with the pages it can be
	 * moved between; the result comes back under requestCode. Nothing opens without pages.
	 */
	public static void startMediaList(@NonNull Activity activity, BbMediaItem item,
			List<PageDataModel> pages, int requestCode) {
		if (pages == null || pages.isEmpty()) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_MEDIA_LIST);
		Bundle bundle = new Bundle();
		bundle.putSerializable(UserChannelEditFragment.MEDIA_DATA_KEY, item);
		// pages is copied into an ArrayList because putParcelableArrayList accepts only that type.
		// For this to compile, PageDataModel must be Parcelable.
		bundle.putParcelableArrayList(UserChannelEditFragment.PAGE_DATA_KEY, new ArrayList<>(pages));
		intent.putExtra(KEY_DATA_PARAM, bundle);
		intent.setClass(activity, UserBaseSwipeActivity.class);
		IntentUtils.safeStartActivityForResult(activity, requestCode, intent);
	}

	public static void startDefaultUserHome(Activity activity) {
		// Goes through startUserHomeWithPlayer with a fixed user id. It therefore plays through
		// FeedPlayerManager with showPlayer false and does not start this activity.
		final BbMediaUser bbMediaUser = new BbMediaUser();
		bbMediaUser.setUserId("6347439944247646209");
		startUserHomeWithPlayer(activity, bbMediaUser, false, false, false);
	}

	public static void startCurrentUserHome(Activity activity) {
		// Builds a user from the logged-in id and opens the music page for a fixed aid through
		// startPage.
		final BbMediaUser bbMediaUser = new BbMediaUser();
		bbMediaUser.setUserId(KgUserInfo.getInstance().getUserId());
		startPage(activity, bbMediaUser, "6421221270704162817");
	}

	@Override
	protected boolean supportTranslucentStyle() {
		// 视频详情支持透明风格
		return pageType != PAGE_TYPE_VIDEO_DETAIL
				|| getResources().getBoolean(
						R.bool.windowIsTranslucent_define);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Paired with FragmentStack.remove in onDestroy. That removal also runs when the activity
		// finishes early because there is no fragment.
		FragmentStack.push(this);
		Intent mIntent = getIntent();
		// The extras are read before super.onCreate, so pageType is already set if the base class
		// calls supportTranslucentStyle during creation.
		pageType = IntentUtils.getIntExtra(mIntent, KEY_PAGE_TYPE, PAGE_TYPE_NONE);
		dataBundle = IntentUtils.getBundleExtra(mIntent, KEY_DATA_PARAM);
		pageName = IntentUtils.getStringExtra(mIntent, KEY_PAGE_NAME);
		useBackAnim = IntentUtils.getBooleanExtra(mIntent, KEY_USE_BACK_ANIM, false);

		// Each value falls back to saved state only when the Intent lacks it, meaning pageType is
		// still PAGE_TYPE_NONE or the Bundle or name is null.
		if (pageType == PAGE_TYPE_NONE) {
			pageType = IntentUtils.getIntExtra(savedInstanceState, KEY_PAGE_TYPE, PAGE_TYPE_NONE);
		}
		if (dataBundle == null) {
			dataBundle = IntentUtils.getBundleExtra(savedInstanceState, KEY_DATA_PARAM);
		}
		if (pageName == null) {
			pageName = IntentUtils.getStringExtra(savedInstanceState, KEY_PAGE_NAME);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kg_simple_fragment_ly);

		if (!supportTranslucentStyle()) {
			// 视频详情单独处理
			setSwipeEnabled(false);
		}

		if (pageUser == null && dataBundle != null) {
			// 传进来的用户
			Serializable extra =IntentUtils.getSerializableExtra(dataBundle,
					"paramsForUser");
			// The instanceof check ignores a "paramsForUser" entry of any other type, which leaves
			// pageUser null.
			if (extra != null && extra instanceof BbMediaUser) {
				pageUser = (BbMediaUser) extra;
			}
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		// On re-creation the fragment manager has already restored the fragment under TAG, so
		// createFragment runs only when none is found.
		Fragment fragment = fragmentManager
				.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = createFragment(pageType, dataBundle);
		}
		// An unknown type, or a class name that cannot become a Fragment, leaves nothing to show,
		// so the activity closes.
		if (fragment == null) {
			finish();
		} else {
			fragment.setArguments(dataBundle);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(
					R.id.fragment_content_container,
					fragment,
					TAG);
			// commitAllowingStateLoss lets the replace go through even after state has been saved.
			// The cost is that the change can be lost on a later restore.
			ft.commitAllowingStateLoss();

			// Registration happens only on this branch, and onStatusBarCompatColor is this class's
			// subscriber.
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		FragmentStack.remove(this);
		EventBus.getDefault().unregister(this);
		ImageLoader2.getInstance().clear(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only values that are set are written. onCreate reads these same keys back when the
		// Intent lacks them.
		if (pageType != PAGE_TYPE_NONE) {
			outState.putInt(KEY_PAGE_TYPE, pageType);
		}
		if (dataBundle != null) {
			outState.putBundle(KEY_DATA_PARAM, dataBundle);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * 创建各个页面的内容
	 * 
	 * @param dataParam
	 *            页面展示需要的数据
	 */
	private Fragment createFragment(int pageType, Bundle dataParam) {
		Fragment fragment = null;
		// Example: type 4 (PAGE_TYPE_CLASS) with pageName "a.b.C" reaches the default branch and
		// creates a.b.C if it is a Fragment, otherwise null. The dataParam argument is not read;
		// arguments are set in onCreate.
		switch (pageType) {
		case PAGE_TYPE_MUSIC:
			fragment = new BBMusicHomeFragment();
			break;
		case PAGE_TYPE_USER_HOME:
			fragment = new BBUserHomeFragment();
			break;
		case PAGE_TYPE_TITLED:
			fragment = new UserTitledHomeFragment();
			break;
		case PAGE_TYPE_FOLLOW_LIST:
			fragment = new BBUserFollowUserListFragment();
			break;
		case PAGE_TYPE_FAN_LIST:
			fragment = new BBUserFanListFragment();
			break;
		case PAGE_TYPE_TOPIC:
			fragment = new BBTopicHomeFragment();
			break;
		case PAGE_TYPE_VIDEO_DETAIL:
			fragment = new UserChannelHomeFragment();
			break;
		case PAGE_TYPE_CHANNEL:
			fragment = new MineChannelFragment();
			break;
		case PAGE_TYPE_MEDIA_LIST:
			fragment = new UserChannelEditFragment();
			break;
		case PAGE_TYPE_TOPIC_LIST:
			fragment = new BoDanChannelFragment();
			break;
		case PAGE_TYPE_PLAIN:
			fragment = new UserChannelListAllFragment();
			break;
		case PAGE_TYPE_VIDEO_MANAGER:
			fragment = new UserChannelVideoManageFragment();
			break;
		case PAGE_TYPE_TASK:
			fragment = new TaskIndexPager();
			break;
		case PAGE_TYPE_NOT_FOUND:
			fragment = new UserWithMovieFragment();
			break;
		default:
			if (pageName == null) {
				fragment = null;
			} else {
				try {
					Object fragmentObj = Class.forName(pageName).newInstance();
					fragment = (fragmentObj instanceof Fragment) ? (Fragment) fragmentObj
							: null;
				} catch (Throwable ignored) {
					fragment = null;
				}
			}
			break;
		}
		return fragment;
	}

	@Override
	public void onBackPressed() {
		// A fragment that implements BackKeyHandler gets the back key first. Only when it returns
		// false, or there is no such fragment, does the activity close through
		// SwipeUtils.onBackFinish and then finish.
		Fragment currentFragment = getSupportFragmentManager()
				.findFragmentByTag(TAG);
		if (currentFragment == null
				|| !(currentFragment instanceof BackKeyHandler)
				|| !((BackKeyHandler) currentFragment).onBackPressed()) {
			SwipeUtils.onBackFinish(this);
			finish();
		}
	}

	@Override
	public void finish() {
		// overridePendingTransition must come after super.finish to replace the default close
		// animation.
		super.finish();
		if (useBackAnim) {
			overridePendingTransition(R.anim.slide_stay, R.anim.slide_right_out);
		}
	}

	@Override
	public Activity getActivity() {
		// This activity is itself the PlayerHostContract host.
		return this;
	}

	/**
	 * 告诉外面正在显示的对象
	 */
	@Override
	public String getContentDisplayKey() {
		// Only the user home page reports a key: the user's id, or "" when no user came in. Every
		// other page returns "".
		if (pageType == PAGE_TYPE_USER_HOME) {
			return pageUser != null ? pageUser.getUserId() : "";
		}
		return "";
	}

	@Override
	public int getWhoId() {
		// Only the music and user home pages return an id here; all other types give -1.
		if (pageType == PAGE_TYPE_MUSIC) {
			// 音乐页面的id 为6
			return 6;
		} else if (pageType == PAGE_TYPE_USER_HOME) {
			return 7;
		} else {
			return -1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its requestCode, is passed to the hosted fragment after the base
		// class has handled it.
		super.onActivityResult(requestCode, resultCode, data);

		FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			Fragment fragment = fm.findFragmentByTag(TAG);
			// 转发到fragment去
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

    @Subscribe
    public void onStatusBarCompatColor(StatusBarCompatColor event) {
        // An event with no activity applies to every registered page. An event that names an
        // activity applies only to that page.
        if (event.getActivity() == null || event.getActivity() == this) {
            PageStatistics.applyStatusBarColor(this);
        }
    }
}
