package com.kg.v1.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kg.v1.eventbus.FollowMoreEvent;
import com.mirovex.statistic.TypeAction;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.bbuser.account.UserBindPhoneDialogActivity;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.oauth.LoginCallback;
import video.yixia.tv.bbuser.oauth.OauthUser;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.system.CommonUtils;

/**
 * The app's web page: BaseWebViewFragment with the page's bridge functions (WebViewJsHandler)
 * registered on its web view, and what those functions ask of the app: the login dialog, binding
 * the user's WeChat, Weibo or Alipay account, binding a phone, the follow tab and the system's
 * notification settings. After a binding the page is asked to reload (cbReloadPage).
 */
public class BbWebViewFragment extends BaseWebViewFragment {

    private static final String[] FUNCTIONS = {
            WebViewJsHandler.FUNC_PUBLIC_PARAMS, WebViewJsHandler.FUNC_JUMP_URL, WebViewJsHandler.FUNC_SET_TITLE,
            WebViewJsHandler.FUNC_SET_SUBTITLE, WebViewJsHandler.FUNC_UPGRADE_PANEL, WebViewJsHandler.FUNC_SHARE_PANEL,
            WebViewJsHandler.FUNC_LOGIN_MODULE, WebViewJsHandler.FUNC_FOLLOW_PAGE, WebViewJsHandler.FUNC_WX_AUTHORIZE,
            WebViewJsHandler.FUNC_WB_AUTHORIZE, WebViewJsHandler.FUNC_SET_SWITCH_STATUS,
            WebViewJsHandler.FUNC_GET_SWITCH_STATUS, WebViewJsHandler.FUNC_FEED_REWARD_COUNTDOWN,
            WebViewJsHandler.FUNC_ADS_CLICK, WebViewJsHandler.FUNC_ADS_IMPRESSION,
            WebViewJsHandler.FUNC_PULL_DOWN_REFRESH, WebViewJsHandler.FUNC_SCHEME_JUMP,
            WebViewJsHandler.FUNC_ALIPAY_AUTHORIZE, WebViewJsHandler.FUNC_SET_SLIDE_STATUS,
            WebViewJsHandler.FUNC_BIND_PHONE, WebViewJsHandler.FUNC_POST_MESSAGE,
            WebViewJsHandler.FUNC_NAV_STATUS_BAR, WebViewJsHandler.FUNC_CLEAR_CACHE, WebViewJsHandler.FUNC_LOG_COLLECT,
            WebViewJsHandler.FUNC_LOCATION, WebViewJsHandler.FUNC_TRIGGER, WebViewJsHandler.FUNC_NAV_BAR_BACK,
    };

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        for (String name : FUNCTIONS) {
            mWebView.registerHandler(name, new WebViewJsHandler(this, name));
        }
    }

    /** Whether the page takes the pull-down refresh state; this page has no pull-down refresh. */
    public boolean dispatchPullDownEvent(boolean isUp) {
        return false;
    }

    /** Shows the login dialog for the page's source (from) and prompt kind (type, -1 for none). */
    public void jsRequestLogin(int from, int type) {
        UserHelper.getInstance().showLoginDialogWithAction(getActivity(), new PageLoginAction(from, type));
    }

    public void requestWxAuthorize() {
        Activity activity = getActivity();
        if (activity != null) {
            SocialLoginManager.getInstance(activity).loginWithWechat(bindLoginCallback);
        }
    }

    public void jsRequestSinaLogin() {
        Activity activity = getActivity();
        if (activity != null) {
            SocialLoginManager.getInstance(activity).loginWithWeibo(bindLoginCallback);
        }
    }

    public void requestAliAuthorize(String authCode) {
        Activity activity = getActivity();
        if (activity != null) {
            SocialLoginManager.getInstance(activity).loginWithAlipay(authCode, new SocialLoginManager.AuthResultCallback() {
                @Override
                public void onAuthResult(String result) {
                    reloadPage();
                }
            });
        }
    }

    public void jsCallBindPhone() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, UserBindPhoneDialogActivity.class));
        }
    }

    /** Closes the page for the home page's follow tab (the user follows followNum users). */
    public void jumpFollowMorePage(int followNum) {
        EventBus.getDefault().post(new FollowMoreEvent(followNum));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Opens the system's notification settings of the app, where reward and system notices are switched. */
    public void startSystemSettingsPage(String type, boolean enable) {
        Activity activity = getActivity();
        if (activity != null) {
            CommonUtils.openNotificationSetting(activity, null);
        }
    }

    private void reloadPage() {
        if (isAdded()) {
            callJsFunctionHanlder("cbReloadPage", null, null);
        }
    }

    /** A third-party sign-in that binds the account to the signed-in user, then reloads the page. */
    private final LoginCallback bindLoginCallback = new LoginCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onCancel(int type) {
        }

        @Override
        public void onFailure(int type, String message) {
        }

        @Override
        public void onError(int type, SocialException e) {
        }

        @Override
        public void onSuccess(int type, OauthUser user) {
            UserHelper.getInstance().bindThirdParty(user, new UserHelper.BindCallback() {
                @Override
                public void onSuccess(String cityCode, String openId, String icon, String name) {
                    reloadPage();
                }

                @Override
                public void onError(String error) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    };

    /** The page's login source and prompt kind, as the login statistics report them. */
    private static class PageLoginAction implements TypeAction {
        private final int from;
        private final int type;

        PageLoginAction(int from, int type) {
            this.from = from;
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean hasType() {
            return type >= 0;
        }

        @Override
        public int from() {
            return from;
        }
    }
}
