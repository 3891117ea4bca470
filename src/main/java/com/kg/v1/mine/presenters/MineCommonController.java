/*
 * Decides which prompt to show on the mine tab, tracks whether the draft box has ever been needed,
 * and loads a paired table-screen ad. resolvePopupType tries a guide dialog first, then a
 * red-packet login screen, then the table-screen config flag. Guard flags stop any prompt from
 * stacking on another. The controller is its own dismiss listener, so closing the guide dialog
 * clears popupShowing. release cancels the most recent ad request.
 */
package com.kg.v1.mine.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ads.AdRequest;
import appcontext.AppContextHolder;
import app.config.GlobalConfig2;
import config.ConfigManager;

import com.mirovex.ads.model.AdBean;
import com.mirovex.statistic.LoginSource;
import com.kg.v1.MainActivity;
import com.kg.v1.ads.view.screen_table.AdTableScreenFloatView;
import com.kg.v1.ads.view.screen_table.AdTableScreenGuideDialog;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.redpacket.RedPacketLoginActivity;
import com.kg.v1.redpacket.RedpacketGuideDialog;
import com.yixia.plugin.ui.drafts.data.DraftManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.model.NetException;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

public class MineCommonController implements DialogInterface.OnDismissListener {
    private static final String KEY_HAS_DRAFT_BOX_SHOWN = "SP_KEY_HAS_DRAFT_BOX_SHOWN";

    private Context appContext;

    public MineCommonController(@NonNull Context appContext) {
        // Only the application context is kept, so the controller does not keep the caller's
        // activity alive.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * 确定是否展示草稿箱
     */
    public boolean shouldShowDraftBox() {
        // The persisted flag is sticky: once drafts have been seen, this returns true even after
        // the draft count falls back to zero.
        if (ConfigManager.getInstance().getBoolean(KEY_HAS_DRAFT_BOX_SHOWN, false)) {
            return true;
        }
        if (DraftManager.getDraftCount(appContext) > 0) {
            markDraftBoxShown();
            return true;
        }
        return false;
    }

    public void markDraftBoxShown() {
        // Writes only when the flag is unset, so repeated calls cost one read each.
        if (!ConfigManager.getInstance().getBoolean(KEY_HAS_DRAFT_BOX_SHOWN, false)) {
            ConfigManager.getInstance().putBoolean(KEY_HAS_DRAFT_BOX_SHOWN, true);
        }
    }

    public static final int TYPE_NONE = 0;
    public static final int TYPE_POPUP = 2;
    public static final int TYPE_LOGIN_REDPACKET = 3;
    public static final int TYPE_TABLE_SCREEN_AD = 4;
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowSource{}

    private boolean popupShowing;
    private boolean redPacketShowing;
    private boolean popupShownOnce;
    public int resolvePopupType(Activity activity, boolean needTableScreen) {
        int popupType = TYPE_NONE;
        // Logged-out users always get TYPE_NONE. needTableScreen gates the last two options.
        // Example: a logged-in user whose guide dialog launches gets TYPE_POPUP and stops there.
        if (LoginChecker.isLoggedIn(activity)) {
            if (showPopup(activity)) {
                popupType = TYPE_POPUP;
            } else if (needTableScreen && showRedPacketLogin(activity)) {
                popupType = TYPE_LOGIN_REDPACKET;
            } else if (needTableScreen && GlobalConfig2.getInstance().getBoolean("bobo_table_screen_ad_open", false)) {
                popupType = TYPE_TABLE_SCREEN_AD;
            }
        }

        return popupType;
    }

    private boolean showPopup(Activity activity) {
        // popupShownOnce makes the guide dialog launch at most once per controller. After a
        // dismiss clears popupShowing, this returns false and resolvePopupType moves on to the
        // red-packet check.
        if (!popupShowing && !popupShownOnce) {
            popupShowing = RedpacketGuideDialog.launchIfEligible(activity, this);
        }
        popupShownOnce |= popupShowing;

        return popupShowing;
    }


    private boolean showRedPacketLogin(Activity activity) {
        boolean shown = false;
        // The red-packet screen is skipped while the guide dialog is open. redPacketShowing is set
        // only here and is not cleared by resetPopupFlag or onDismiss, so after one successful
        // start this returns false.
        if (!popupShowing && !redPacketShowing) {
            redPacketShowing = RedPacketLoginActivity.start(activity, false, 4, LoginSource.MINE_TAB_POP);
            shown = redPacketShowing;
        }
        return shown;
    }

    public void resetPopupFlag() {
        popupShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        popupShowing = false;
    }

    private AdRequest adController;
    public void loadTableScreenAd(final Activity activity, final AdTableScreenFloatView view) {
        // Each call replaces adController, so release only cancels the latest request.
        adController = new AdRequest(40, new AdRequest.AdRequestCallback() {
            @Override
            public void onAdsLoaded(List<AdBean> list, String tag) {
                if (!CollectionUtil.empty(list)) {
                    AdBean firstAd = list.get(0);
                    AdBean secondAd = null;
                    if (list.size() > 1)
                        secondAd = list.get(1);

                    // Both ads are required; a list with only one ad shows nothing.
                    if(firstAd == null || secondAd == null)
                        return;

                    final AdBean secondAdCopy = secondAd;
                    // Logo downloads for both ads are started on the main thread, while
                    // showThirdAd continues on the callback's thread.
                    UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (firstAd != null && !TextUtils.isEmpty(firstAd.getLogo())) {
                                ImageLoader2.getInstance().loadImage(AppContextHolder.getContext(), firstAd.getLogo());
                            }
                            if (secondAdCopy != null && !TextUtils.isEmpty(secondAdCopy.getLogo())) {
                                ImageLoader2.getInstance().loadImage(AppContextHolder.getContext(), secondAdCopy.getLogo());
                            }
                        }
                    });

                    showThirdAd(activity, firstAd, secondAd, view);
                }
            }

            @Override
            public void onAdsFailed(NetException e) {

            }
        });
        adController.setRequestType(2);
        adController.load();
    }

    private void showThirdAd(final Activity activity, final AdBean firstAd, final AdBean secondAd, final AdTableScreenFloatView view) {
        // An uncached logo is fetched as a bitmap first, and nothing is shown if the bitmap is
        // null or has zero height.
        if (!ImageLoader2.getInstance().isCached(activity, firstAd.getLogo())) {
            Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(activity, firstAd.getLogo());
            DebugLog.e("MineCommonController", "showThirdAdData onLoadingComplete : " + (bitmap == null));
            if (bitmap == null || bitmap.getHeight() <= 0) {
                return;
            }
        }

        UIHandlerUtils.getInstance().executeInMainThread(() -> {
            boolean isGuideShown = false;
            // The guide dialog for the first ad appears only when the main activity's selected tab
            // index is 3.
            if (MainActivity.selectedTabIndex == 3) {
                isGuideShown = AdTableScreenGuideDialog.showGuide(activity, firstAd, view);
            }

            if (null != secondAd) {
                // The second ad is bound to the float view whether or not the guide was shown, and
                // the view receives that result.
                view.bindAd(secondAd, isGuideShown);
            }
        });
    }

    public void release() {
        if (adController != null) {
            adController.cancel();
        }
    }
}
