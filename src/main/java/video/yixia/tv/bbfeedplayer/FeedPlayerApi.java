/*
 * Declares the calls the host makes into the feed player: lifecycle hooks taking a Context or
 * Activity, navigation and URL opening, ad display and permission checks, and factories for cards,
 * overlay views and the index page. FeedPlayerManager implements it by forwarding each call to
 * another FeedPlayerApi set as its delegate.
 */
package video.yixia.tv.bbfeedplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import com.app.ui.card.CardType;
import com.pelteno.card.CardView;
import com.kg.v1.index.UserFragment;
import com.kg.v1.model.BbRewardGoldNode;

public interface FeedPlayerApi {

    void initWithContext(Context context);

    void restoreState(Context context);

    void startWithBundle(Context context, Bundle bundle);

    void pauseContext(Context context);

    void restoreWithBundle(Context context, Bundle bundle);

    void saveInstanceState(Context context, Bundle bundle);

    void stopContext(Context context);

    void onSaveBundle(Context context, Bundle bundle);

    void release();

    /**
     * Through FeedPlayerManager, this and every other boolean method here reads false when no
     * delegate is set.
     */
    boolean isNetworkAvailable(Context context);

    boolean isVisible(Context context);

    boolean isLoggedIn();

    /**
     * FeedPlayerManager returns an empty string here, not null, when it has no delegate.
     */
    String getVersion();

    boolean isPlaying();

    void openUrl(Context context, String url);

    void openUrlWithBundle(Context context, String url, Bundle bundle);

    void setNotificationEnabled(Context context, boolean enabled);

    void preload();

    void onContextPause(Context context);

    /**
     * Through FeedPlayerManager, this and the other object-returning methods give null without a
     * delegate, so callers must check.
     */
    CardView createCardView(Context context, CardType cardType);

    boolean hasFeature(String feature, int flags);

    void trackEvent(String event);

    void saveUserId(String userId);

    void bindActivity(Activity activity);

    View createOverlayView(Activity context);

    boolean isMuted();

    void openActivityForResult(Activity context, int requestCode);

    boolean canHandleScheme(Activity context, int requestCode, String scheme);

    void resumeActivity(Activity context);

    void destroyActivity(Activity context);

    void onActivityEnter(Activity context);

    void onActivityExit(Activity context);

    void onActivityPause(Activity context);

    boolean isReady();

    void setPlayerMode(int mode);

    boolean showAdWithParams(Context context, BbAdParamsObj bbAdParamsObj);

    boolean showAd(Context context, AdBean adBean);

    boolean checkPermission(Context context, String permission, String page);

    boolean isAdAllowed(Context activity, String page, String pageId);

    void launchPage(Context context, int page, Bundle extra);

    void showRewardGold(BbRewardGoldNode bbRewardGoldNode);

    void handleBundle(Context context, Bundle extra);

    /**
     * Argument order here puts tabId before the Context, unlike the other Context-taking methods.
     */
    void openTabPage(int tabId, Context context);

    void showTaskNode(Activity context, TaskNodeBean taskNodeBean);

    UserFragment getIndexPage();

    /**
     * FeedPlayerManager forwards all four arguments, including the Bundle, unchanged.
     */
    void playMediaUser(Context context, BbMediaUser mediaUser, boolean hasResert, Bundle extra);
}
