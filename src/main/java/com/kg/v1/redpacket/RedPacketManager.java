/*
 * Holds red-packet login and reward state in a singleton and starts the related flows.
 * startLoginWithAction is the common path for every login entry point. It checks the activity,
 * then either shows a login dialog or, unless a protocol check intercepts, records the action type
 * and opens RedPacketLoginActivity or the user page, setting loginPending. After registerEventBus,
 * config update events with flag 2 or 5 clear loginPending. openRewardWebPage opens a configured
 * reward URL with an optional code appended, and needsLoginRedirect checks a URL's needLogin
 * parameter.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirovex.statistic.LoginSource;
import com.mirovex.statistic.LoginStateManager;
import com.mirovex.statistic.TypeAction;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.webview.WebViewLauncher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.AccountManager;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 现金红包相关的登录跳转与奖励网页管理
 */
public class RedPacketManager {

    /**
     * Type codes that openRewardWebPage accepts; any other type returns false there.
     */
    public static final int TYPE_CODE_PROMO = -100;
    public static final int TYPE_CODE_ACTIVITY = -200;
    /**
     * The three login types that startLoginWithAction routes to RedPacketLoginActivity; every
     * other type goes to the user page.
     */
    public static final int LOGIN_FROM_POP = 300;
    public static final int LOGIN_FROM_BOX = 301;
    public static final int LOGIN_FROM_OTHER = 302;
    /**
     * Equals the fromSource value that RedPacketEntranceDialog treats as the native popup.
     */
    public static final int SHOW_TYPE_NATIVE = 4;
    private static final String LOG_TAG = "redpacket";
    /**
     * Set by startLoginWithAction on both routes it opens, and cleared only by a config update
     * event with flag 2 or 5.
     */
    private boolean loginPending;
    private boolean rewardStatusOn;
    /**
     * Set by markRewardPending; clearRewardPending resets it together with rewardStatusOn.
     */
    private boolean rewardPending;

    /**
     * The instance is created when the holder class is first loaded, and class initialisation runs
     * once per class loader.
     */
    private static class InstanceHolder {
        private static RedPacketManager instance = new RedPacketManager();
    }

    public static RedPacketManager getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (RedPacketManager.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new RedPacketManager();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * register event bus
     */
    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so this check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onRedPacketConfigrationUpdate(RedPacketConfigUpdateEvent event) {
        // Events are ignored unless a login started here is still pending.
        if (!loginPending) {
            return;
        }
        if (event.getFlag() == 2) {
            loginPending = false;
        } else if (event.getFlag() == 5) {
            loginPending = false;
        }
    }

    public void markRewardPending() {
        rewardPending = true;
    }

    public void clearRewardPending() {
        rewardPending = false;
        rewardStatusOn = false;
    }

    public boolean isRewardPending() {
        return rewardPending;
    }

    public boolean isRewardStatusOn() {
        return rewardStatusOn;
    }

    /**
     * 判断当前页面是否需要进行登录，判定时必须是未登录状态，并且url中包含needLogin参数，且该参数为1.
     */
    public boolean needsLoginRedirect(String jumpUrl) {
        boolean result = false;
        if (!KgUserInfo.getInstance().isVerified() && !TextUtils.isEmpty(jumpUrl)) {
            // 只有当前未登录且包含needLogin参数且该参数等于1，才需要登录
            UrlQuerySanitizer sanitizes = new UrlQuerySanitizer(jumpUrl);
            // Example: for an unverified user, "a=1&needLogin=1" gives "1" and the result true;
            // "needLogin=abc" parses to the default 0 and gives false.
            String value = sanitizes.getValue("needLogin");
            if (!TextUtils.isEmpty(value) && StringUtils.getInt(value, 0) == 1) {
                result = true;
            }
        }
        return result;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public void startLogin(Activity activity, @Nullable String jumpUrl, @Nullable String autoStart, int type) {
        startLoginWithAction(activity, jumpUrl, autoStart, type, null);
    }

    /**
     * @param source 埋点
     */
    public void startLoginWithAction(Activity activity, @Nullable String jumpUrl,
                                     @Nullable String autoStart, int type, TypeAction source) {
        if (!LoginChecker.isActivityValid(activity)) {
            return;
        }
        // The dialog route sets neither the action type nor loginPending.
        if (AccountManager.getInstance().shouldShowLoginDialog()) {
            UserHelper.getInstance().showLoginDialogWithAction(activity, source);
        } else if (!UserHelper.getInstance().interceptForProtocol(activity, true, type)) {
            if (source != null) {
                LoginStateManager.getInstance().setActionType(source);
            } else {
                LoginStateManager.getInstance().setActionType(null);
            }
            if (type == LOGIN_FROM_POP || type == LOGIN_FROM_BOX || type == LOGIN_FROM_OTHER) {
                Intent intent = new Intent(activity, RedPacketLoginActivity.class);
                // Example: type 300 with a null URL and autoStart "1" gives an intent with no
                // jump_url, extra_data holding isAuto "1", and from 300.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    intent.putExtra("jump_url", jumpUrl);
                }
                if (!TextUtils.isEmpty(autoStart)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isAuto", autoStart);
                    intent.putExtra("extra_data", bundle);
                }
                intent.putExtra("from", type);
                intent.putExtra("login_wx_direct", true);
                activity.startActivity(intent);
                loginPending = true;
            } else {
                loginPending = true;
                UserHelper.getInstance().openUserMainWithUrl(activity, 1, type, jumpUrl);
            }
        }
    }

    /**
     * 带来源的登录
     */
    public void startLoginFrom(Activity activity, int type) {
        startLoginFromWithAction(activity, type, null);
    }

    /**
     * 来源带action type 埋点
     */
    public void startLoginFromWithAction(Activity activity, int type, TypeAction source) {
        // Type 48 always reports COMMENT_SEND and ignores the source that was passed in.
        startLoginWithAction(activity, null, null, type,
                type == 48 ? LoginSource.COMMENT_SEND : source);
    }

    /**
     * 根据类型打开对应的奖励网页，成功打开时返回true
     */
    public boolean openRewardWebPage(Activity activity, @Nullable String autoCode, int type) {
        if (type == TYPE_CODE_ACTIVITY) {
            // The activity page needs an enabled big config and a non-empty code; without either
            // it returns false and opens nothing.
            if (RedPacketConfiguration.getInstance().getBigConfig() == null ||
                    !RedPacketConfiguration.getInstance().getBigConfig().isEnabled() || TextUtils.isEmpty(autoCode)) {
                return false;
            }

            String url = RedPacketConfiguration.getInstance().getBigConfig().getUrl();
            // The code is appended with "&" only when the URL has no "code=" yet: a URL ending in
            // "?a=1" with code "X" becomes "?a=1&code=X".
            if (!TextUtils.isEmpty(autoCode) && !TextUtils.isEmpty(url) && !url.contains("code=")) {
                url += "&code=" + autoCode;
            }
            new WebViewLauncher.Builder(activity)
                    .setUrl(url)
                    .setCacheEnabled(true)
                    .setBusinessType(4)
                    .build()
                    .start();
            return true;
        }

        // The promo page opens even without a code, but needs a current node with a non-empty jump
        // URL; otherwise the method falls through to false.
        if (type == TYPE_CODE_PROMO && RedPacketConfiguration.getInstance().getCurrentNode() != null) {
            String url = RedPacketConfiguration.getInstance().getCurrentNode().getJumpUrl();
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(autoCode) && !url.contains("code=")) {
                    url += "&code=" + autoCode;
                }
                new WebViewLauncher.Builder(activity)
                        .setUrl(url)
                        .setCacheEnabled(true)
                        .setBusinessType(4)
                        .build()
                        .start();
                return true;
            }
        }
        return false;
    }

    /**
     * 判断已登录的新用户在红包开关打开时是否可领取注册奖励
     */
    private boolean isRegistrationRewardEligible() {
        // Logs the three inputs in debug builds only; the result below is true only for a verified
        // user with VIP level 1 while the big switch is on.
        if (DebugLog.isDebug()) {
            DebugLog.i(LOG_TAG, "checkRegisterationReward isLogin:" +
                    KgUserInfo.getInstance().isVerified() + " isNewUser:" + (KgUserInfo.getInstance().getVipLevel() == 1) +
                    " isRewardStatusOn: " + RedPacketConfiguration.getInstance().isBigOpen());
        }

        return KgUserInfo.getInstance().isVerified() && KgUserInfo.getInstance().getVipLevel() == 1 && RedPacketConfiguration.getInstance().isBigOpen();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface LoginFromType {}
}
