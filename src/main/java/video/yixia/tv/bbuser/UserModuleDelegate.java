/*
 * Acts as the user module's single service object: a lazily created singleton that the host
 * reaches through UserModuleAppLike. Most calls are forwarded to a MineActions callback registered
 * with setCallback. Until one is set, void calls do nothing and queries return false or a default.
 * A few members are handled locally: opening UserFragmentActivity pages, sharing through
 * ShareHelper or ShareDialog, and building a User from KgUserInfo.
 */
package video.yixia.tv.bbuser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.share.ShareBean;

import mine.MineActions;
import mine.MineService;

import tv.yixia.base.plugin.impl.kk.User;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.share.ShareDialog;
import video.yixia.tv.bbuser.share.ShareHelper;

/**
 * 代理类
 */
public class UserModuleDelegate implements MineActions, MineService {

    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static UserModuleDelegate instance;

    /**
     * Host callback: null until setCallback is called, and replaced by each later call, so only
     * the most recent callback receives forwarded calls.
     */
    private MineActions listener;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static UserModuleDelegate getInstance() {
        if (instance == null) {
            synchronized (UserModuleDelegate.class) {
                if (instance == null) {
                    instance = new UserModuleDelegate();
                }
            }
        }
        return instance;
    }

    @Override
    public void setCallback(MineActions callback) {
        this.listener = callback;
    }

    @Override
    public void openShareDialog(Activity activity) {
        // Despite the method name, this opens UserFragmentActivity with type 8, which
        // createFragment maps to the account manager fragment.
        UserFragmentActivity.startWithType(activity, UserFragmentActivity.typeAccountMgr);
    }

    @Override
    public void closeShareDialog(Activity activity) {
        // Opens UserFragmentActivity with type 14, which createFragment maps to
        // AccountSetSignatureFragment.
        UserFragmentActivity.startWithType(activity, UserFragmentActivity.typeAccountPageA);
    }

    /**
     * 按分享方式直接分享，或创建分享弹窗
     */
    @Override
    @Nullable
    public com.kg.v1.share.ShareDialog createShareHelper(@NonNull Activity activity, int type, @NonNull ShareBean shareBean) {
        com.kg.v1.share.ShareDialog dialog = null;
        // Types 1 to 5 are treated as a concrete share way: the bean is tagged with that way,
        // shared at once, and null is returned. Any other type, for example 0, creates and shows a
        // ShareDialog and returns it.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                shareBean.setShareWay(type);
                ShareHelper.share(activity, shareBean);
                break;
            default:
                dialog = ShareDialog.createAndShow(activity, shareBean);
        }
        return dialog;
    }

    /**
     * 获取当前用户简要信息
     */
    @Override
    @Nullable
    public User getUser() {
        // Reads the KgUserInfo singleton on every call, so the result reflects the current account
        // data.
        return toUser(KgUserInfo.getInstance());
    }

    private static User toUser(KgUserInfo info) {
        User user = null;
        // Unverified info yields null. When verified, the login type is exposed as its decimal
        // string; for example, 2 becomes "2".
        if (info.isVerified()) {
            user = new User();
            user.icon = info.getUserIcon();
            user.nickName = info.getNickName();
            user.uid = info.getUserId();
            user.token = info.getToken();
            user.type = String.valueOf(info.getLoginType());
        }
        return user;
    }

    /**
     * 通知外部所处登录状态改变了
     *
     * @param loginState 当前是否已登录
     */
    @Override
    public void handleLoginChange(boolean loginState) {
        if (listener != null) {
            // Dropped when no callback is registered; UserEventDispatcher reaches the host through
            // this path for login changes.
            listener.handleLoginChange(loginState);
        }
    }

    @Override
    public void openUrlWithExtras(Activity activity, String url, Bundle bundle) {
        if (listener != null) {
            listener.openUrlWithExtras(activity, url, bundle);
        }
    }

    @Override
    public void shareWithBean(Activity activity, ShareBean shareBuilder) {
        if (listener != null) {
            listener.shareWithBean(activity, shareBuilder);
        }
    }

    @Override
    public void setShareEnabled(ShareBean shareBuilder, boolean enabled) {
        if (listener != null) {
            listener.setShareEnabled(shareBuilder, enabled);
        }
    }

    @Override
    public void onAdClick(AdBean bean, int flag) {
        if (listener != null) {
            listener.onAdClick(bean, flag);
        }
    }

    @Override
    public void showAdView(Activity activity, AdBean adBean, BbMediaItem mediaItem, View view) {
        if (listener != null) {
            listener.showAdView(activity, adBean, mediaItem, view);
        }
    }

    @Override
    public boolean isActive() {
        // Without a callback the module reports itself inactive; isVisible and canShow use the
        // same false default.
        return listener != null && listener.isActive();
    }

    @Override
    public boolean isVisible() {
        return listener != null && listener.isVisible();
    }

    @Override
    public void reportEvent(Activity activity, String from, String param, int data) {
        if (listener != null) {
            listener.reportEvent(activity, from, param, data);
        }
    }

    @Override
    public void shareTo(int from, ShareBean shareBean) {
        if (listener != null) {
            listener.shareTo(from, shareBean);
        }
    }

    @Override
    public void share(Activity activity, int from, ShareBean shareBean, DownloadCallback downloadCallback) {
        if (listener != null) {
            listener.share(activity, from, shareBean, downloadCallback);
        }
    }

    @Override
    public Long[] parseIds(String placeId) {
        // The fallback is a new two-element array of zeros, so callers can still index 0 and 1
        // without a callback.
        return listener != null ? listener.parseIds(placeId) : new Long[]{0L, 0L};
    }

    @Override
    public void bindAd(View view, Context context, AdBean adBean, int flag) {
        if (listener != null) {
            listener.bindAd(view, context, adBean, flag);
        }

    }

    @Override
    public void bindAdView(View view, AdBean bannerBean) {
        if (listener != null) {
            listener.bindAdView(view, bannerBean);
        }
    }

    @Override
    public boolean canShow(AdBean adBean) {
        return listener != null && listener.canShow(adBean);
    }

    @Override
    public void init(Context context) {
        if (listener != null) {
            // Forwarded to the callback; UserEventDispatcher.logoutAndReset calls this after
            // signalling a logout.
            listener.init(context);
        }
    }

    @Override
    public void openUrl(Activity activity, String url, int offline) {
        if (listener != null) {
            listener.openUrl(activity, url, offline);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void updateState(Context context, boolean refresh, int offline) {
        if (listener != null) {
            listener.updateState(context, refresh, offline);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // The Bundle may be null, since UserEventDispatcher passes null for its no-data variants.
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void openPageWithCode(Activity activity, int code) {
        if (listener != null) {
            listener.openPageWithCode(activity, code);
        }
    }

    @Override
    public void openPage(Activity activity) {
        if (listener != null) {
            listener.openPage(activity);
        }
    }

    @Override
    public void onResultCode(int code) {
        if (listener != null) {
            listener.onResultCode(code);
        }
    }

    @Override
    public void onEvent(Object object) {
        if (listener != null) {
            listener.onEvent(object);
        }
    }
}
