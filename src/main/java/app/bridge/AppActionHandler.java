/*
 * Implements the MineActions callbacks by handing each one to an app-side helper, so callers of
 * the interface never touch those classes directly. Navigation calls build intents for
 * MainActivity, SimpleFragmentActivity or the web view launcher. Result and event calls are
 * forwarded to process-wide singletons. Share and ad calls become statistics reports or ad-click
 * handling. The class keeps no fields, so its methods can be called in any order.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.statistic.LoginStateManager;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.MainActivity;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.base.VideoDownloadHelper;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.StatisticsDeliver;
import com.kg.v1.index.dislike.DislikeDialogHelper;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.mine.MineDataRefresher;
import com.kg.v1.model.BbUserDailySignBean;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.share.ShareBean;
import com.kg.v1.webview.WebViewLauncher;
import com.kg.v1.welcome.UserProtocolActivity;
import app.feed2.HomePagePopupDialogChecker;
import appcontext.AppContextHolder;
import login.LoginChecker;
import mine.MineActions;
import share.UserModel;

import video.yixia.tv.lab.utils.IntentUtils;

public class AppActionHandler implements MineActions{

    @Override
    public void init(Context context) {
        // Starts MainActivity with no transition animation and with updateFragment set to 0, going
        // through IntentUtils.safeStartActivity rather than Context.startActivity.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("updateFragment", 0);
        IntentUtils.safeStartActivity(context, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Hands the result straight to the LoginStateManager instance to post as an event; nothing
        // is filtered here by request or result code.
        LoginStateManager.getInstance().postEvent(requestCode, resultCode, data);
    }

    @Override
    public void openPage(Activity activity) {
        // The activity argument is not used, and the intent is built from the context held by
        // AppContextHolder. MainActivity.cleanupAndExit(true) runs right after the start request,
        // in the same call.
        Context context = AppContextHolder.getContext();
        Intent it = new Intent(context, MainActivity.class);
        IntentUtils.safeStartActivity(context, it);
        MainActivity.cleanupAndExit(true);
    }

    @Override
    public void openPageWithCode(Activity activity, int pageCode) {
        // Delegates to RedPacketManager to start its login flow from the given activity, with
        // pageCode passed on unchanged.
        RedPacketManager.getInstance().startLoginFrom(activity, pageCode);
    }

    @Override
    public void openUrl(Activity activity, String url, int activityLifeEnd) {
        // The scheme jump runs first. If it returns info, that info rides to MainActivity under
        // bundle_scheme_jump. If it returns null, MainActivity is still started, only without that
        // extra.
        SchemeJumpHelper.SchemeJumpInfo info = SchemeJumpHelper.doSchemeJump(activity, url, activityLifeEnd);
        Context context = activity;
        Intent it = new Intent(context, MainActivity.class);
        if (info != null) {
            it.putExtra("bundle_scheme_jump", info);
        }
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        IntentUtils.safeStartActivity(context, it);
    }

    @Override
    public void updateState(Context context, boolean isAgree, int from) {
        // Opens UserProtocolActivity with its second argument fixed to true, passing the agree
        // flag and source through.
        UserProtocolActivity.start(context, true, isAgree, from);
    }

    @Override
    public void onResultCode(int resultCode) {
        HomePagePopupDialogChecker.getInstance().onResultCode(resultCode);
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean isActive() {
        return LoginChecker.isActive();
    }

    @Override
    public boolean isVisible() {
        return ChannelHelper.isVisible();
    }

    @Override
    public void reportEvent(Activity activity, String url, String extra, int type) {
        ChannelHelper.reportEvent(activity, url, extra, type);
    }

    @Override
    public void shareWithBean(Activity activity, ShareBean bean) {
        // Unlike the other navigation methods, this one calls activity.startActivity directly, so
        // activity must be non-null. The bean travels under params_sharebean together with a fixed
        // fragmentWho value.
        Intent intent = new Intent(activity, SimpleFragmentActivity.class);
        intent.putExtra("fragmentWho", 74504);
        intent.putExtra("params_sharebean", bean);
        activity.startActivity(intent);
    }

    @Override
    public void shareTo(int type, ShareBean bean) {
        // A null bean is ignored. Otherwise the bean's share id, rec type and uid go to
        // MineDataRefresher, with 0 as the third argument.
        if (bean != null) {
            MineDataRefresher.refresh(type,bean.getShareId(), 0,  bean.getRecType(), bean.getUid());
        }
    }

    @Override
    public void setShareEnabled(ShareBean bean, boolean enabled) {
        // A null bean is skipped. Otherwise the enabled flag is reported together with the bean's
        // share id and rec type.
        if (bean != null) {
            PlayerLauncher.reportRecommendAction(bean.getShareId(),  bean.getRecType(), enabled);
        }
    }

    @Override
    public void share(Activity activity, int gravity, ShareBean bean, DownloadCallback cb) {
        // Download and callback handling are left entirely to VideoDownloadHelper.
        VideoDownloadHelper.downloadShared(activity, gravity, bean, cb);
    }

    @Override
    public void onAdClick(AdBean ad, int adStatus) {
        // A null ad sends nothing. Otherwise the click is reported with the fixed value 3, the
        // given status and the ad's own statistic source.
        if (null != ad) {
            StatisticsDeliver.sendAdClickEvent(ad, 3, adStatus, ad.getStatisticFromSource());
        }
    }

    @Override
    public void openUrlWithExtras(Activity activity, String url, Bundle extras) {
        // Only the url reaches the web view; the launcher is built with business type 0 and
        // started at once.
        new WebViewLauncher.Builder(activity).setUrl(url).setBusinessType(0).build().start();
    }

    @Override
    public void handleLoginChange(boolean isLogin) {
    }

    @Override
    public void bindAd(View mainView, Context context, AdBean ad, int adEntrance) {
        // The ad's statistic source is read before delegation, so ad must not be null here.
        AdClickHelper.handleAdClickWithPosition(mainView, context, ad, adEntrance,ad.getStatisticFromSource());
    }

    @Override
    public void bindAdView(View detailExtraAdView, AdBean imgAd) {
        AdClickHelper.reportImpression(detailExtraAdView, imgAd);
    }

    @Override
    public boolean canShow(AdBean ad) {
        // A click shows the ad's page unless it only starts the app's download.
        return !AdClickHelper.isDirectDownloadAd(ad);
    }

    @Override
    public void showAdView(Activity activity, AdBean ad, BbMediaItem item, View anchor) {
        // A fresh builder shows the dislike dialog for the ad and media item, anchored to the
        // given view.
        new DislikeDialogHelper.DislikeDialogBuilder().show(activity, ad, item, anchor);
    }

    @Override
    public Long[] parseIds(String url) {
        PlayStatistics playStatistics = PlayStatistics.getInstance();
        // Index 0 holds the play time and index 1 the video duration, both for the tracked video id.
        return new Long[]{playStatistics.getTrackedPlayDuration(url), playStatistics.getTrackedDuration(url)};
    }

    @Override
    public void onEvent(Object event) {
        if (null != event) {
            // The event is cast without a type check, so any non-null event that is not a
            // SignTextBean throws ClassCastException. A null event is ignored.
            BbUserDailySignBean.SignTextBean signTextBean = (BbUserDailySignBean.SignTextBean) event;
            if (null != signTextBean) {
                UserModel.getInstance().save2LocalCache(signTextBean);
            }
        }
    }
}
