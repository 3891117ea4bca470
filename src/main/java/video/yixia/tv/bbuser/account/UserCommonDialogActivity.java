/*
 * Shows a login choice dialog offering phone login and the third-party providers enabled in
 * LoginChannelUtils. A provider click starts authorization through SocialLoginManager with
 * OauthDialogListener; an authorization success is passed to UserHelper.thirdPartyLogin with
 * LoginDialogListener, which receives the server result. Both listeners reach the activity only
 * through WeakReferences, post messages that DialogHandler turns into showing or dismissing the
 * loading dialog, and report outcomes through UserEventDispatcher.dispatchResult. finish sets
 * RESULT_OK when KgUserInfo reports the user verified, and the activity also closes when a
 * PlaybackEvent with position 0 arrives on the EventBus.
 */
package video.yixia.tv.bbuser.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import appcontext.AppContextHolder;

import com.pelteno.prompt.PromptManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.model.PlaybackEvent;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.LoginChannelUtils;
import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.UserModuleDelegate;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.base.UserBaseActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.oauth.LoginCallback;
import video.yixia.tv.bbuser.oauth.OauthUser;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 第三方登录页
 */
public class UserCommonDialogActivity extends UserBaseActivity implements View.OnClickListener {

    private static final String TAG = "UserCommonDialogActivity";
    private static final int REQUEST_CODE_LOGIN = 341;
    public static final int REQUEST_CODE_OAUTH = 4;
    public static final String EXTRA_FROM_FOLLOW = "from_follow";
    /**
     * Only MSG_DISMISS_WEIBO, MSG_SHOW_LOADING_OLD and MSG_SHOW_LOADING are handled; the first two
     * dismiss the loading dialog and the last one shows it.
     */
    private static final int MSG_LOGIN_FAILURE = 0x1;
    private static final int MSG_LOGIN_CANCEL = 0x2;
    private static final int MSG_LOGIN_PENDING = 0x3;
    private static final int MSG_DISMISS_PHONE = 0x5;
    private static final int MSG_DISMISS_QQ = 0x6;
    private static final int MSG_DISMISS_WECHAT = 0x7;
    private static final int MSG_DISMISS_WEIBO = 0x8;
    private static final int MSG_SHOW_LOADING_OLD = 0x9;
    private static final int MSG_HIDE_LOADING = 0xA;
    private static final int MSG_SHOW_LOADING = 0xB;

    private Handler messageHandler;
    private TextView qqLoginView;
    private TextView wechatLoginView;
    private TextView weiboLoginView;
    private TextView phoneLoginView;
    /**
     * Read from the launching intent and passed on to the phone login screen.
     */
    private boolean goAccountMgrNext = false;
    /**
     * Set in onDestroy so DialogHandler drops messages delivered after destruction.
     */
    private boolean destroyed = false;
    /**
     * Read from the intent and saved in onSaveInstanceState under the same key.
     */
    private boolean fromFollow = false;


    /**
     * Both listeners are built once in onCreate and reused for every login attempt.
     */
    private LoginDialogListener loginListener;
    private OauthDialogListener oauthListener;
    /**
     * @param extra PlaybackEvent
     */
    @Subscribe
    public void onUserLogin(PlaybackEvent extra) {
        // A PlaybackEvent at position 0 closes the dialog; events arrive only between registration
        // in onCreate and unregistration in onDestroy.
        if (extra.getPosition() == 0) {
            finish();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        fromFollow = IntentUtils.getBooleanExtra(getIntent(), EXTRA_FROM_FOLLOW, false);
        goAccountMgrNext = getIntent().getBooleanExtra("ACTION_GO_ACCOUNT_MGR_NEXT", false);
        messageHandler = new DialogHandler(this);
        setContentView(R.layout.kg_user_phone_quickly_login_dialog);
        EventBus.getDefault().register(this);
        qqLoginView = (TextView) findViewById(R.id.dialog_login_qq);
        wechatLoginView = (TextView) findViewById(R.id.dialog_login_wechat);
        weiboLoginView = (TextView) findViewById(R.id.dialog_login_weibo);
        phoneLoginView = (TextView) findViewById(R.id.dialog_login_phone);


        // Each provider view is shown and clickable only when its channel is enabled; disabled
        // views are GONE and get no listener, so onClick never sees them. Phone login gets its
        // listener unconditionally.
        if (LoginChannelUtils.isSinaEnabled()) {
            weiboLoginView.setVisibility(View.VISIBLE);
            weiboLoginView.setOnClickListener(this);
        } else {
            weiboLoginView.setVisibility(View.GONE);
        }

        if (LoginChannelUtils.isQqEnabled()) {
            qqLoginView.setVisibility(View.VISIBLE);
            qqLoginView.setOnClickListener(this);
        } else {
            qqLoginView.setVisibility(View.GONE);
        }

        if (LoginChannelUtils.isWeChatEnabled()) {
            wechatLoginView.setVisibility(View.VISIBLE);
            wechatLoginView.setOnClickListener(this);
        } else {
            wechatLoginView.setVisibility(View.GONE);
        }
        phoneLoginView.setOnClickListener(this);

        oauthListener = new OauthDialogListener(this);
        loginListener = new LoginDialogListener(this);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_FROM_FOLLOW, fromFollow);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "-->onActivityResult " + requestCode + " resultCode="
                    + resultCode + " requestCode:" + requestCode);
        }
        // 微信、QQ、微博授权回调
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to SocialLoginManager so the provider can finish authorization and
        // call back into OauthDialogListener.
        SocialLoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "isLogin: " + KgUserInfo.getInstance().isVerified());
        }
        // The result reflects login state at the moment of closing, whatever path led here; when
        // not verified, the delegate is also called with the fixed values 1 and 43.
        setResult(KgUserInfo.getInstance().isVerified() ? RESULT_OK : RESULT_CANCELED);

        if (!KgUserInfo.getInstance().isVerified()) {
            UserModuleDelegate.getInstance().onActivityResult(1, 43, null);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (messageHandler != null) {
            // Removing all queued messages keeps pending loading updates from running after
            // destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_login_phone) {
            // Phone login opens the user main screen with fixed flags plus the goAccountMgrNext
            // value from the intent.
            UserHelper.getInstance().openUserMainWithFlags(this, 2, 43, false, goAccountMgrNext);
        } else if (id == R.id.dialog_login_qq) {
            // When showQqMissingIfNeeded returns true the click stops here; otherwise
            // authorization starts and the login way is tracked.
            if (LoginChannelUtils.showQqMissingIfNeeded(this)) {
                return;
            }
            SocialLoginManager.getInstance(this).loginWithQq(oauthListener);
            UserStatisticTracker.trackLoginWay(4);
        } else if (id == R.id.dialog_login_wechat) {
            // A true result from checkWeChatAvailable ends the click before any login or tracking.
            if (LoginChannelUtils.checkWeChatAvailable()) {
                return;
            }
            loginWithWechat();
            UserStatisticTracker.trackLoginWay(3);
        } else if (id == R.id.dialog_login_weibo) {
            //微博
            SocialLoginManager.getInstance(this).loginWithWeibo(oauthListener);
            UserStatisticTracker.trackLoginWay(5);
        }
    }

    private void loginWithWechat() {
        // Two local checks come before authorization: an app not installed shows a tip, an
        // unsupported API shows a long toast, and login starts only when both pass.
        if (!SocialLoginManager.getInstance(this).isWxInstalled()) {
            PromptManager.getInstance().showTip(AppContextHolder.getContext(), R.string.weixin_dialog_msg_no_weixin_app);
            return;
        }

        // judge wx version
        if (!SocialLoginManager.getInstance(this).isWxApiSupported()) {
            Toast.makeText(this, "请更新您的微信版本", Toast.LENGTH_LONG).show();
            return;
        }

        SocialLoginManager.getInstance(this).loginWithWechat(oauthListener);
    }

    private void handleMessageInternal(Message msg) {
        // MSG_DISMISS_WEIBO is posted on server login success and MSG_SHOW_LOADING_OLD on every
        // failure, cancel or error; both only dismiss the loading dialog.
        switch (msg.what) {
            case MSG_DISMISS_WEIBO:
                dismissDialog();

                break;
            case MSG_SHOW_LOADING_OLD: {
                dismissDialog();

                break;
            }
            case MSG_SHOW_LOADING: {
                showLoadingDialog(getString(R.string.loading));

                break;
            }
            default:
                break;
        }
    }

    private static class DialogHandler extends Handler {
        WeakReference<UserCommonDialogActivity> activityRef;

        DialogHandler(UserCommonDialogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserCommonDialogActivity activity = activityRef.get();
            // Besides a collected activity, messages are also skipped once destroyed is set.
            if (activity != null && !activity.destroyed) {
                activity.handleMessageInternal(msg);
            }
        }
    }

    /**
     * 授权页回调
     */
    private static class OauthDialogListener implements LoginCallback {
        WeakReference<UserCommonDialogActivity> activityRef;
        public OauthDialogListener(UserCommonDialogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart() {
            // Each callback re-reads the reference and ignores a collected or finishing activity,
            // so a late callback cannot touch its views.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }


        @Override
        public void onSuccess(int requestCode, OauthUser response) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                // Authorization success hands the OauthUser to UserHelper for the server login;
                // the loading dialog stays until LoginDialogListener posts a dismiss.
                UserHelper.getInstance().thirdPartyLogin(response, activityRef.get().loginListener);
            }
        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_SHOW_LOADING_OLD);

            }
            // dispatchResult runs even when the activity is gone, so the result is still reported;
            // failure and error pass 2, cancel passes 1, server success passes 0, each with 43.
            UserEventDispatcher.dispatchResult(2, 43);
        }

        @Override
        public void onCancel(int requestCode) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_SHOW_LOADING_OLD);

            }
            UserEventDispatcher.dispatchResult(1, 43);
        }

        @Override
        public void onError(int requestCode, SocialException socialException) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_SHOW_LOADING_OLD);

            }
            UserEventDispatcher.dispatchResult(2, 43);
        }
    }


    /**
     * 与服务端的交互结果回调
     */
    private static class LoginDialogListener implements UserHelper.ThirdLoginCallback {
        WeakReference<UserCommonDialogActivity> activityRef;
        public LoginDialogListener(UserCommonDialogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_DISMISS_WEIBO);
            }
            UserEventDispatcher.dispatchResult(0, 43);
        }

        @Override
        public void onError(String errorMsg) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_SHOW_LOADING_OLD);
            }
            UserEventDispatcher.dispatchResult(2, 43);
        }

        @Override
        public void onFinish() {
            // Reports 1, the same value as a cancel, without checking the activity's state.
            UserEventDispatcher.dispatchResult(1, 43);
        }
    }


}
