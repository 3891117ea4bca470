/*
 * Forwards every FeedPlayerApi call to one replaceable delegate held by a process-wide instance.
 * When no delegate is set, void calls do nothing, boolean calls return false, getVersion returns
 * an empty string, and calls returning a CardView, View or UserFragment return null. Callers can
 * use getInstance at any time, before or after setDelegate, but must handle those default results.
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

public class FeedPlayerManager implements FeedPlayerApi {

    /**
     * The holder class is initialized on first access, which creates the instance once under JVM
     * class-initialization locking.
     */
    private static class FeedPlayerHolder{
        private static FeedPlayerManager INSTANCE = new FeedPlayerManager();
    }

    /**
     * The only state; each forwarding method reads it at call time, so a delegate installed later
     * takes effect on the next call.
     */
    private FeedPlayerApi delegate;

    private FeedPlayerManager(){

    }

    /**
     * Reading FeedPlayerHolder.INSTANCE loads the holder, whose initializer already assigns it;
     * the synchronized branch creates an instance only if the field reads null, and the second
     * check stops two threads from both creating one.
     */
    public static FeedPlayerManager getInstance(){
        if (FeedPlayerHolder.INSTANCE == null){
            synchronized (FeedPlayerManager.class){
                if (FeedPlayerHolder.INSTANCE == null){
                    FeedPlayerHolder.INSTANCE = new FeedPlayerManager();
                }
            }
        }
        return  FeedPlayerHolder.INSTANCE;
    }


    /**
     * Passing null puts every method back on its default result; calls made while no delegate was
     * set are not replayed to the new one.
     */
    public void setDelegate(FeedPlayerApi delegate) {
        this.delegate = delegate;
    }

    /**
     * Like the other lifecycle forwards, the Context goes to the delegate unchanged; the manager
     * keeps no Context of its own.
     */
    @Override
    public void initWithContext(Context context) {
        if (delegate != null){
            delegate.initWithContext(context);
        }
    }

    @Override
    public void restoreState(Context context) {
        if (delegate != null){
            delegate.restoreState(context);
        }
    }

    @Override
    public void startWithBundle(Context context, Bundle bundle) {
        if (delegate != null){
            delegate.startWithBundle(context, bundle);
        }
    }

    @Override
    public void pauseContext(Context context) {
        if (delegate != null){
            delegate.pauseContext(context);
        }
    }

    @Override
    public void restoreWithBundle(Context context, Bundle bundle) {
        if (delegate != null){
            delegate.restoreWithBundle(context, bundle);
        }
    }

    @Override
    public void saveInstanceState(Context context, Bundle bundle) {
        if (delegate != null){
            delegate.saveInstanceState(context, bundle);
        }
    }

    @Override
    public void stopContext(Context context) {
        if (delegate != null){
            delegate.stopContext(context);
        }
    }

    @Override
    public void onSaveBundle(Context context, Bundle bundle) {
        if (delegate != null){
            delegate.onSaveBundle(context, bundle);
        }
    }

    @Override
    public void release() {
        if (delegate != null){
            delegate.release();
        }
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // Without a delegate this reports no network; the short-circuit && skips the delegate call
        // when it is null.
        return delegate != null && delegate.isNetworkAvailable(context);
    }

    @Override
    public boolean isVisible(Context context) {
        return delegate != null && delegate.isVisible(context);
    }

    @Override
    public boolean isLoggedIn() {
        return delegate != null && delegate.isLoggedIn();
    }

    @Override
    public String getVersion() {
        // Example: with no delegate, getVersion().length() gives 0 instead of throwing.
        return delegate != null ? delegate.getVersion() : "";
    }

    @Override
    public boolean isPlaying() {
        return delegate != null && delegate.isPlaying();
    }

    @Override
    public void openUrl(Context context, String url) {
        if (delegate != null){
            delegate.openUrl(context, url);
        }
    }

    @Override
    public void openUrlWithBundle(Context context, String url, Bundle bundle) {
        if (delegate != null){
            delegate.openUrlWithBundle(context, url, bundle);
        }
    }

    @Override
    public void setNotificationEnabled(Context context, boolean enabled) {
        if (delegate != null){
            delegate.setNotificationEnabled(context, enabled);
        }
    }

    @Override
    public void preload() {
        if (delegate != null) {
            delegate.preload();
        }
    }

    @Override
    public void onContextPause(Context context) {
        if (delegate != null) {
            delegate.onContextPause(context);
        }
    }

    @Override
    public CardView createCardView(Context context, CardType cardType) {
        // Null with no delegate, so a card list built from this must skip or replace the missing
        // view.
        return delegate != null ? delegate.createCardView(context, cardType) : null;
    }

    @Override
    public boolean hasFeature(String feature, int flags) {
        return delegate != null && delegate.hasFeature(feature, flags);
    }

    @Override
    public void trackEvent(String event) {
        // Events sent while no delegate is set are lost, since nothing here buffers them.
        if (delegate != null){
            delegate.trackEvent(event);
        }
    }

    @Override
    public void saveUserId(String userId) {
        if (delegate != null){
            delegate.saveUserId(userId);
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        if (delegate != null){
            delegate.bindActivity(activity);
        }
    }

    @Override
    public View createOverlayView(Activity activity) {
        // Null with no delegate; callers adding it to a layout need a check first.
        return delegate != null ? delegate.createOverlayView(activity) : null;
    }

    @Override
    public boolean isMuted() {
        return delegate != null && delegate.isMuted();
    }

    @Override
    public void openActivityForResult(Activity activity, int requestCode) {
        if (delegate != null){
            delegate.openActivityForResult(activity, requestCode);
        }
    }

    @Override
    public boolean canHandleScheme(Activity activity, int requestCode, String scheme) {
        // The ternary ending in false gives the same result as the && form used by
        // isNetworkAvailable.
        return delegate != null ? delegate.canHandleScheme(activity, requestCode, scheme) : false;
    }

    @Override
    public void resumeActivity(Activity activity) {
        if (delegate != null){
            delegate.resumeActivity(activity);
        }
    }

    @Override
    public void destroyActivity(Activity activity) {
        if (delegate != null){
            delegate.destroyActivity(activity);
        }
    }

    @Override
    public void onActivityEnter(Activity activity) {
        if (delegate != null){
            delegate.onActivityEnter(activity);
        }
    }

    @Override
    public void onActivityExit(Activity activity) {
        if (delegate != null){
            delegate.onActivityExit(activity);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        if (delegate != null){
            delegate.onActivityPause(activity);
        }
    }

    @Override
    public boolean isReady() {
        // False without a delegate, so code waiting on isReady treats an unset player as not
        // ready.
        return delegate != null ? delegate.isReady() : false;
    }

    @Override
    public void setPlayerMode(int mode) {
        if (delegate != null){
            delegate.setPlayerMode(mode);
        }
    }

    @Override
    public boolean showAdWithParams(Context context, BbAdParamsObj bbAdParamsObj) {
        // Like showAd below, reports false and makes no call when no delegate is set.
        return delegate != null ? delegate.showAdWithParams(context, bbAdParamsObj) : false;
    }

    @Override
    public boolean showAd(Context context, AdBean adBean) {
        return delegate != null ? delegate.showAd(context, adBean) : false;
    }

    @Override
    public boolean checkPermission(Context context, String permission, String page) {
        return delegate != null ? delegate.checkPermission(context, permission, page) : false;
    }

    @Override
    public boolean isAdAllowed(Context context, String page, String pageId) {
        return delegate != null ? delegate.isAdAllowed(context, page, pageId) : false;
    }

    /**
     * launchPage, handleBundle and openTabPage do nothing without a delegate, so a requested page
     * does not open and no error is raised.
     */
    @Override
    public void launchPage(Context context, int page, Bundle bundle) {
        if (delegate != null) {
            delegate.launchPage(context, page, bundle);
        }
    }

    @Override
    public void showRewardGold(BbRewardGoldNode bbRewardGoldNode) {
        if (delegate != null) {
            delegate.showRewardGold(bbRewardGoldNode);
        }
    }

    @Override
    public void handleBundle(Context context, Bundle bundle) {
        if (delegate != null) {
            delegate.handleBundle(context, bundle);
        }
    }

    @Override
    public void openTabPage(int tabId, Context context) {
        if (delegate != null) {
            delegate.openTabPage(tabId, context);
        }
    }

    @Override
    public void showTaskNode(Activity context, TaskNodeBean taskNodeBean) {
        if (delegate != null) {
            delegate.showTaskNode(context, taskNodeBean);
        }
    }

    @Override
    public UserFragment getIndexPage() {
        // Returns null rather than an empty fragment when no delegate is set; callers must check
        // before attaching it.
        if (delegate != null) {
            return delegate.getIndexPage();
        }
        return null;
    }

    @Override
    public void playMediaUser(Context context, BbMediaUser mediaUser, boolean hasResert, Bundle bundle) {
        // All four arguments, including hasResert and the Bundle, go to the delegate unchanged.
        if (delegate != null){
            delegate.playMediaUser(context, mediaUser, hasResert, bundle);
        }
    }
}
