/*
 * Connects the feed player module to the host app by implementing FeedPlayerApi, and holds no
 * state of its own. Most methods turn a call into starting a host screen: SimpleFragmentActivity
 * or MineBaseActivity with a numeric page code, MainActivity with flags and extras, or
 * SearchActivity. Query methods read static MainActivity state or singleton managers and return
 * their answer unchanged. launchPage dispatches on a page id. The reward video methods return the
 * launch result of the ad activity they start.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
import com.kg.v1.MainActivity;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.ad.BbRewardVideoAdActivity;
import com.kg.v1.ad.reward.AdRewardVideoActivity;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import com.app.ui.card.CardType;
import com.app.ui.card.CardViewFactory;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.UserFragment;
import com.kg.v1.mine.MineBaseActivity;
import com.kg.v1.mine.UserHomeFragment;
import com.kg.v1.model.BbRewardGoldNode;
import com.kg.v1.notification.WifiBarInfo;
import com.kg.v1.notification.WifiCalendarNotification;
import com.kg.v1.search.SearchActivity;
import com.kg.v1.task_center.TaskJump;
import com.kg.v1.task_center.TaskRewardManager;
import com.kg.v1.task_center.TaskTransitionDialog;
import com.kg.v1.update.DownloadTaskRegistry;
import com.kg.v1.welcome.AdWelcomeManager;
import com.kg.v1.welcome.BaseWelcomeActivity;

import app.feed2.HomePagePopupDialogChecker;
import app.trade.TradePluginLauncher;
import account.AccountManager;
import appcontext.AppContextHolder;
import video.yixia.tv.bbfeedplayer.FeedPlayerApi;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.lab.utils.IntentUtils;

public class AppNavigator implements FeedPlayerApi {

    @Override
    public void initWithContext(Context context) {
        // Opens SimpleFragmentActivity with page code 20 and no extras.
        SimpleFragmentActivity.startFragmentActivity(context, 20);
    }

    @Override
    public void restoreState(Context context) {
        // When the account still needs a login, no page is opened and a MainTabSwitchEvent with 5
        // is posted on the default EventBus for its subscribers; otherwise page code 19 is opened.
        boolean isloginneed = AccountManager.getInstance().needLogin();
        if (isloginneed) {
            MainTabSwitchEvent mt = new MainTabSwitchEvent(5);
            EventBus.getDefault().post(mt);
        } else {
            SimpleFragmentActivity.startFragmentActivity(context, 19);
        }

    }

    @Override
    public void startWithBundle(Context context, Bundle arguments) {
        // Uses the single-top start helper with page code 74506 and passes the caller's bundle
        // through unchanged, possibly null.
        SimpleFragmentActivity.startSingleTopFragmentActivity(context, 74506, arguments);
    }

    @Override
    public void pauseContext(Context context) {
        // Page code 12 is also used by onSaveBundle and onActivityEnter.
        SimpleFragmentActivity.startFragmentActivity(context, 12);
    }

    @Override
    public void restoreWithBundle(Context context, Bundle arguments) {
        // Same as startWithBundle, but through the plain start helper with page code 74505.
        SimpleFragmentActivity.startFragmentActivity(context, 74505, arguments);
    }

    @Override
    public void saveInstanceState(Context context, Bundle args) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starts MainActivity without a transition animation; the caller's extras are copied only
        // when args is non-null.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (args != null) {
            intent.putExtras(args);
        }
        IntentUtils.safeStartActivity(context, intent);
    }

    @Override
    public void stopContext(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // updateFragment 0 is the same value that GameCooperation.openHomePage sends, while
        // openGameCenter sends 1.
        intent.putExtra("updateFragment", 0);
        IntentUtils.safeStartActivity(context, intent);
    }

    @Override
    public void onSaveBundle(Context context, Bundle args) {
        SimpleFragmentActivity.startFragmentActivity(context, 12, args);
    }

    @Override
    public void release() {
        // Uses the application context from AppContextHolder, so no caller context is needed; the
        // wifi bar gets a freshly built WifiBarInfo.
        WifiCalendarNotification.getInstance(AppContextHolder.getAppContext()).showWifiBar(new WifiBarInfo());
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // True only for a MainActivity instance; a null context gives false because instanceof is
        // false for null.
        return context instanceof MainActivity;
    }

    @Override
    public boolean isVisible(Context context) {
        // True for a SimpleFragmentActivity instance, and false for any other context or null.
        return context instanceof SimpleFragmentActivity;
    }

    @Override
    public boolean isLoggedIn() {
        // Reads MainActivity's static selected tab index: true only while tab 0 is selected.
        return MainActivity.selectedTabIndex == 0;
    }

    @Override
    public String getVersion() {
        return MainActivity.getTabStatName();
    }

    @Override
    public boolean isPlaying() {
        return MainActivity.isPushLaunched();
    }

    @Override
    public void openUrl(Context context, String keyword) {
        // Passes a null bundle, so the search page receives only the from extra.
        openUrlWithBundle(context, keyword, null);
    }

    @Override
    public void openUrlWithBundle(Context context, String keyword, Bundle args) {
        // A caller's bundle is written into, so any from value it held is replaced; String.valueOf
        // turns a null keyword into the text "null".
        if (args == null) {
            args = new Bundle();
        }
        args.putString("from", String.valueOf(keyword));
        Intent in = new Intent(context, SearchActivity.class);
        in.putExtras(args);
        IntentUtils.safeStartActivity(context, in);
    }

    @Override
    public void setNotificationEnabled(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        // The enabled flag becomes from 1 or 0. Page code 19 is used only when both the head nav
        // and feed channel switches are on, otherwise page code 4.
        bundle.putInt("from", enabled ? 1 : 0);
        if (ChannelHelper.isHeadNavEnabled() && ChannelHelper.isFeedEnabled()) {
            MineBaseActivity.startWithArgs(context,bundle, 19);
        } else {
            MineBaseActivity.startWithArgs(context,bundle, 4);
        }
    }

    @Override
    public void preload() {
        MainActivity.cleanupAndExit(false);
    }

    @Override
    public void onContextPause(Context context) {
        // The welcome screen's services are initialised first, and then the welcome ad manager is
        // registered.
        BaseWelcomeActivity.initServices(context);

        AdWelcomeManager.getInstance().register();


    }

    @Override
    public MainCardView createCardView(Context context, CardType type) {
        return CardViewFactory.createCardView(context, type);
    }

    @Override
    public boolean hasFeature(String keyword, int resourceId) {
        // Answers false for every keyword and resource id.
        return false;
    }

    @Override
    public void trackEvent(String event) {
    }

    @Override
    public void saveUserId(String uid) {
    }

    @Override
    public void bindActivity(Activity activity) {
        DownloadTaskRegistry.getInstance().attach(activity);
    }

    @Override
    public View createOverlayView(Activity activity) {
        // Returns MainActivity's follow background view; any other activity, or null, gives null.
        if (null != activity && activity instanceof MainActivity) {
            return ((MainActivity) activity).getFollowBgView();
        }
        return null;
    }

    @Override
    public boolean isMuted() {
        // Reports whether the welcome ad is on screen.
        return AdWelcomeManager.getInstance().isAdShowing();
    }

    @Override
    public void openActivityForResult(Activity activity, int requestCode) {
        TradePluginLauncher.startBBTradeIfInstalled(activity, requestCode);
    }

    @Override
    public boolean canHandleScheme(Activity activity, int code, String scheme) {
        return false;
    }

    @Override
    public void resumeActivity(Activity activity) {
        SimpleFragmentActivity.startFragmentActivity(activity,22);
    }

    @Override
    public void destroyActivity(Activity activity) {
        SimpleFragmentActivity.startFragmentActivity(activity,23);

    }

    @Override
    public void onActivityEnter(Activity activity) {
        SimpleFragmentActivity.startFragmentActivity(activity, 12);
    }

    @Override
    public void onActivityExit(Activity activity) {
        MineBaseActivity.start(activity,5);
    }

    @Override
    public void onActivityPause(Activity activity) {
        MineBaseActivity.start(activity,6);
    }

    @Override
    public boolean isReady() {
        // Reports whether the home page popup checker is showing; setPlayerMode below hands its
        // mode to resetShowing on the same singleton.
        return HomePagePopupDialogChecker.getInstance().isShowing();
    }

    @Override
    public void setPlayerMode(int mode) {
        HomePagePopupDialogChecker.getInstance().resetShowing(mode);
    }

    @Override
    public boolean showAdWithParams(Context context, BbAdParamsObj params) {
        return BbRewardVideoAdActivity.startRewardVideoAd(context, params);
    }

    @Override
    public boolean showAd(Context context, AdBean bean) {
        return AdRewardVideoActivity.start(context, bean);
    }

    @Override
    public boolean checkPermission(Context context, String secret, String key) {
        // checkPermission and isAdAllowed differ only in the second constructor argument, 1001
        // here and 1002 there. Both build the params with secret and key and return the reward ad
        // start result.
        BbAdParamsObj params = new BbAdParamsObj(64, 1001);
        params.build(secret, key);
        return BbRewardVideoAdActivity.startRewardVideoAd(context, params);
    }

    @Override
    public boolean isAdAllowed(Context context, String secret, String key) {
        BbAdParamsObj params = new BbAdParamsObj(64, 1002);
        params.build(secret, key);
        return BbRewardVideoAdActivity.startRewardVideoAd(context, params);
    }

    @Override
    public void launchPage(Context context, int pageId, Bundle args) {

        // Ids 100 and 101 both open page 74507 and differ only in PARAMS_isLiteApp, false or true;
        // a null args is first replaced by a new bundle. Any id not listed does nothing.
        switch (pageId) {
            case 100:
                if (args == null) {
                    args = new Bundle();
                }
                args.putBoolean("PARAMS_isLiteApp", false);
                SimpleFragmentActivity.startFragmentActivity(context, 74507, args);
                break;
            case 101:
                if (args == null) {
                    args = new Bundle();
                }
                args.putBoolean("PARAMS_isLiteApp", true);
                SimpleFragmentActivity.startFragmentActivity(context, 74507, args);
                break;
            case 200:
                // The task transition dialog is shown on top of the current screen only when the
                // context is a FragmentActivity and args carry overCenter equal to "1". Every
                // other case opens page 74508 with args as given, possibly null.
                if (context instanceof FragmentActivity && args != null && TextUtils.equals(args.getString("overCenter"), "1")) {
                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    TaskTransitionDialog dialogFragment = new TaskTransitionDialog();
                    dialogFragment.setArguments(args);
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state; in that case the dialog may be lost on restore.
                    fm.beginTransaction().add(dialogFragment, "TAG_TaskTransitionDialog").commitAllowingStateLoss();
                } else {
                    SimpleFragmentActivity.startFragmentActivity(context, 74508, args);
                }

                break;
            case 300:
                // Id 300 dereferences args and casts context to Activity without checks, so
                // callers must pass a non-null bundle and an Activity; a missing taskId becomes
                // "".
                String taskId = args.getString("taskId", "");
                UserBaseSwipeActivity.startTaskPage((Activity) context, taskId);
                break;
            default:
                break;
        }
    }

    @Override
    public void showRewardGold(BbRewardGoldNode node) {
        // A null node is ignored.
        if (node != null) {
            TaskRewardManager.INSTANCE.showRewardGold(node);
        }
    }

    @Override
    public void handleBundle(Context context, Bundle bundle) {
        if (context != null) {
            // A null context is ignored; the bundle is passed through as given.
            TaskTransitionDialog.Companion.showTransition(context, bundle);
        }

    }

    @Override
    public void openTabPage(int pageId, Context context) {
        // pageId is not used; page code 74509 is always opened without extras.
        SimpleFragmentActivity.startFragmentActivity(context, 74509);
    }

    @Override
    public void showTaskNode(Activity activity, TaskNodeBean node) {
        TaskJump.startTaskAction(activity, node);
    }

    @Override
    public UserFragment getIndexPage() {
        // Builds a new UserHomeFragment on each call, with arguments null, false and true.
        return UserHomeFragment.Companion.newInstance(null, false, true);
    }

    @Override
    public void playMediaUser(Context context, BbMediaUser user, boolean relation, Bundle args) {
        // Before page 74510 opens, the caller's bundle, or a new one, gets the user under
        // user_info and a fresh BbMediaRelation carrying the follow flag under user_rela.
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable("user_info", user);
        BbMediaRelation middleRelation = new BbMediaRelation();
        middleRelation.setFollow(relation);
        args.putParcelable("user_rela", middleRelation);
        SimpleFragmentActivity.startFragmentActivity(context, 74510, args);
    }

}
