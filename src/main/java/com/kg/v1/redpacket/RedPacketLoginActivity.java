/*
 * Shows a dialog-style sign-in screen for users who are not yet verified, offering WeChat, phone,
 * QQ and Weibo login next to red-packet promotion figures loaded from a config request. onCreate
 * takes one of three paths: it finishes at once for a verified user, goes straight into WeChat
 * login when the intent asks for it and WeChat is installed, or builds the UI and requests the
 * config. Social login runs in two stages: SocialLoginManager's OAuth result reaches
 * OauthListener, which passes the user to UserHelper together with LoginListener. Both listeners
 * report outcomes through UserEventDispatcher and post messages to UiHandler, which drives the
 * loading dialog. A main-thread PlaybackEvent at position 0 closes the screen, and finish()
 * records which login way was chosen and whether the user ended up verified.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovex.base.ActivityHelper;
import com.mirovex.base.BaseFragmentActivity;
import com.mirovex.statistic.LoginStateManager;
import com.mirovex.statistic.TypeAction;
import com.pelteno.prompt.PromptManager;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.model.RedPacketInfo;
import com.kg.v1.view.RollingNumberTextView;
import com.kg.v1.webview.WebViewLauncher;

import app.config.GlobalConfig2;
import app.toast.ToastUtils;
import common.model.PlaybackEvent;
import appcontext.AppContextHolder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.bbuser.LoginChannelUtils;
import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.oauth.LoginCallback;
import video.yixia.tv.bbuser.oauth.OauthUser;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;

public class RedPacketLoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_JUMP_URL = "jump_url";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_LOGIN_WX_DIRECT = "login_wx_direct";
    /**
     * Bundle returned unchanged to login listeners through
     * UserEventDispatcher.dispatchResultWithData when the login succeeds.
     */
    public static final String EXTRA_DATA = "extra_data";//额外数据，用于回调返回
    /**
     * Values stored in loginWay and reported as "way" by finish(); onClick also uses the literals
     * 1 for WeChat and 2 for phone, and -1 means no way was chosen.
     */
    public static final int LOGIN_WAY_QQ = 3;
    public static final int LOGIN_WAY_SINA = 4;
    public static final int LOGIN_WAY_CLOSE = 5;
    public static final int LOGIN_WAY_OTHER = 6;

    private static final String LOG_TAG = "redpacket";

    private static final int MSG_LOGIN_SUCCESS = 1;
    private static final int MSG_SHOW_LOADING = 2;
    private static final int MSG_LOGIN_FAILED = 3;
    private static final int MSG_DATA_LOADED = 4;

    /**
     * One-shot preference handed from start() to the next onCreate, which passes it to
     * LoginConfigHelper and then resets it to true, so a false value applies to a single opening
     * only.
     */
    public static boolean forceRefresh = true;

    private OauthListener oauthListener;
    private LoginListener loginListener;
    /**
     * Created on the main thread in onCreate, so every posted message is handled on the UI thread;
     * it stays null on the already-verified path.
     */
    public Handler handler;

    private String title;
    private String jumpUrl;
    private int from;
    private Bundle extraData;
    private boolean loginWxDirect;
    private CheckBox agreeCheckBox;
    private ViewGroup policyContainer;
    private View policyButton;
    private View loginLayout;
    private TextView titleView;
    private ImageView closeIcon;
    private View wechatLoginButton;
    private View phoneLoginButton;
    private View qqLoginButton;
    private View sinaLoginButton;
    private View closeSpace;
    private RollingNumberTextView todayCountView;
    private RollingNumberTextView amountView;
    private TextView actionButtonText;
    /**
     * Reusable buffer for getLocationOnScreen, allocated once in onCreate so that touch checks do
     * not allocate.
     */
    private int[] screenLocation;
    private int loginWay = -1;

    /**
     * Delivered on the main thread; any position other than 0 only dismisses the loading dialog
     * and leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(PlaybackEvent playBackEvent) {
        // Guards against events that arrive after finish() has begun, when the dialog and views
        // may no longer be usable.
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        switch (playBackEvent.getPosition()) {
            case 0:
                if (RedPacketManager.getInstance().isRewardStatusOn()) {
                    StatisticsReporter.reportScreenEvent("dbhb_app_clipboard_login");
                }
                // The optional jump URL from the intent opens in a web view before this screen
                // closes, so the user lands on the target page.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    new WebViewLauncher.Builder(RedPacketLoginActivity.this).setUrl(jumpUrl).setCacheEnabled(true)
                            .setBusinessType(4).build().start();
                }
                finish();
                break;
        }
    }

    /**
     * Returns true only when a context is given and the user is not verified; in that case the
     * refresh flag is stored before RedPacketManager opens the login flow, so the next onCreate
     * can read it.
     */
    public static boolean start(Context context, boolean forceRefresh, int from, TypeAction typeAction) {
        if (context != null && !KgUserInfo.getInstance().isVerified()) {
            RedPacketLoginActivity.forceRefresh = forceRefresh;
            RedPacketManager.getInstance().startLoginWithAction((Activity) context, null, null, from, typeAction);
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // Example: from=7, user still unverified, QQ chosen gives {from:"7", result:"0", way:"3"}.
        // A verified user finishing in onCreate has from=0 and loginWay=-1, so only result "1" is
        // sent.
        HashMap<String, String> params = new HashMap<>();
        if (from > 0) {
            params.put("from", String.valueOf(from));
        }
        params.put("result", KgUserInfo.getInstance().isVerified() ? "1" : "0");
        if (loginWay > 0) {
            params.put("way", String.valueOf(loginWay));
        }
        StatisticsReporter.reportEventWithMap("bb_login_popup_click", params);
        // An unverified user who closes the screen is reported as a failed login state, with
        // source 41 when no positive source was passed.
        if (!KgUserInfo.getInstance().isVerified()) {
            LoginStateManager.getInstance().postEvent(1, from > 0 ? from : 41, null);
        }
        super.finish();
        // Zero animations make the dialog vanish with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.onPreCreate(this);
        super.onCreate(savedInstanceState);
        // A user who is already verified never sees the UI; finish() runs before any listener,
        // handler or EventBus registration is set up.
        if (KgUserInfo.getInstance().isVerified()) {
            finish();
        } else {
            // Cleared again in onDestroy, so the pending mark lasts exactly as long as this
            // screen.
            RedPacketManager.getInstance().markRewardPending();
            handler = new UiHandler(this);
            oauthListener = new OauthListener(this);
            loginListener = new LoginListener(this);
            screenLocation = new int[2];
            EventBus.getDefault().register(RedPacketLoginActivity.this);
            if (getIntent() != null) {
                title = getIntent().getStringExtra(EXTRA_TITLE);
                jumpUrl = getIntent().getStringExtra(EXTRA_JUMP_URL);
                // Defaults to -1 when the extra is absent; later code treats any value of 0 or
                // below as "no source" and substitutes 41.
                from = getIntent().getIntExtra(EXTRA_FROM, -1);
                extraData = getIntent().getBundleExtra(EXTRA_DATA);
                final boolean bWxDirect = getIntent().getBooleanExtra(EXTRA_LOGIN_WX_DIRECT, false);
                // Direct WeChat mode returns before setContentView, so initViews never runs and
                // the view fields stay null; a failure or an unhandled activity result then closes
                // the screen rather than showing the dialog.
                if (bWxDirect && LoginChannelUtils.isWeChatInstalled(this)) {
                    loginWxDirect = true;
                    startWeixinLogin();
                    return;
                }
            }
            // The two branches send different show events depending on whether the reward status
            // is on; only the second branch carries the source.
            if (RedPacketManager.getInstance().isRewardStatusOn()) {
                //发ping
                StatisticsReporter.reportScreenEvent("dbhb_app_clipboard_show");
            } else {
                HashMap<String, String> params = new HashMap<>();
                if (from > 0) {
                    params.put("from", String.valueOf(from));
                }
                StatisticsReporter.reportEventWithMap("bb_login_popup_show", params);
            }
            setContentView(video.yixia.tv.bbfeedplayer.R.layout.kg_v1_red_packet_login_ui);
            initViews();
            // Config callbacks can arrive from cache and from the server, and each one reaches the
            // UI through ConfigListener and the handler.
            LoginConfigHelper.requestConfig(200, forceRefresh, new ConfigListener(RedPacketLoginActivity.this));
            //请求过一次就还原为默认
            forceRefresh = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the initial press is checked; Activity.onTouchEvent sees only touches that no view
        // consumed, and a press outside both the dialog body and the close icon marks the exit as
        // a close.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            // In direct WeChat mode both views are null, so isPointInView returns false and any
            // such press counts as a close.
            if (!isPointInView(loginLayout, x, y) && !isPointInView(closeIcon, x, y)) {
                //点击弹框以外区域，等同于点不登录
                loginWay = LOGIN_WAY_CLOSE;
            }
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(RedPacketLoginActivity.this);
        // Pairs with markRewardPending in onCreate.
        RedPacketManager.getInstance().clearRewardPending();
    }

    private void initViews() {
        loginLayout = findViewById(video.yixia.tv.bbfeedplayer.R.id.layout_red_packet_login);
        titleView = (TextView) findViewById(video.yixia.tv.bbfeedplayer.R.id.title);
        closeIcon = (ImageView) findViewById(video.yixia.tv.bbfeedplayer.R.id.icon_action_close);
        wechatLoginButton = findViewById(video.yixia.tv.bbfeedplayer.R.id.btn_login_by_wechat);
        phoneLoginButton = findViewById(video.yixia.tv.bbfeedplayer.R.id.mine_login_phone);
        qqLoginButton = findViewById(video.yixia.tv.bbfeedplayer.R.id.third_login_qq);
        sinaLoginButton = findViewById(video.yixia.tv.bbfeedplayer.R.id.third_login_sina);
        closeSpace = findViewById(video.yixia.tv.bbfeedplayer.R.id.v_close_space);
        todayCountView = (RollingNumberTextView) findViewById(video.yixia.tv.bbfeedplayer.R.id.tv_rolling_number_1);
        amountView = (RollingNumberTextView) findViewById(video.yixia.tv.bbfeedplayer.R.id.tv_rolling_number_2);
        agreeCheckBox = (CheckBox) findViewById(video.yixia.tv.bbfeedplayer.R.id.user_sure);
        policyContainer = (ViewGroup) findViewById(video.yixia.tv.bbfeedplayer.R.id.user_policy_container);
        policyButton = findViewById(video.yixia.tv.bbfeedplayer.R.id.policy_btn);
        policyButton.setOnClickListener(this);
        actionButtonText = (TextView) findViewById(video.yixia.tv.bbfeedplayer.R.id.tv_btn);
        todayCountView.setNumberTextColor(0xFFFD415F);
        amountView.setNumberTextColor(0xFFFD415F);
        closeIcon.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        closeSpace.setOnClickListener(this);
        // Each login channel is shown and given a click listener only when enabled; hidden buttons
        // get no listener, so onClick never sees their ids.
        if (LoginChannelUtils.isSinaEnabled()) {
            sinaLoginButton.setVisibility(View.VISIBLE);
            sinaLoginButton.setOnClickListener(this);
        } else {
            sinaLoginButton.setVisibility(View.GONE);
        }
        if (LoginChannelUtils.isQqEnabled()) {
            qqLoginButton.setVisibility(View.VISIBLE);
            qqLoginButton.setOnClickListener(this);
        } else {
            qqLoginButton.setVisibility(View.GONE);
        }
        if (LoginChannelUtils.isWeChatEnabled()) {
            wechatLoginButton.setVisibility(View.VISIBLE);
            wechatLoginButton.setOnClickListener(this);
        } else {
            wechatLoginButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The background is decoded at a fixed 240 by 303 dp size and applied only once Glide
        // delivers it, so the layout first shows its default background.
        Glide.with(this)
                .load(video.yixia.tv.bbfeedplayer.R.mipmap.kg_video_login_watch_video_bg)
                .override(UIUtils.dp2px(this,240),UIUtils.dipToPx(this,303))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        loginLayout.setBackgroundDrawable(resource);
                    }
                });
        // The agreement box starts from the stored global setting, false when that setting is
        // missing.
        agreeCheckBox.setChecked(GlobalConfig2.getInstance().getBoolean("bobo.AGREENMENT_CHECKED", false));
    }

    /**
     * Runs on the main thread through UiHandler; messages that arrive while finishing are dropped,
     * and message ids with no case here are ignored.
     */
    protected void handleUiMessage(Message msg) {
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                showLoadingDialog(getString(video.yixia.tv.bbfeedplayer.R.string.loading));
                break;
            case MSG_LOGIN_FAILED:
                // In direct WeChat mode there is no dialog to fall back to, so a failed or
                // cancelled login closes the screen; otherwise the loading dialog is dismissed and
                // the user may try another channel.
                if (loginWxDirect) {
                    finish();
                } else {
                    dismissDialog();
                }
                break;
            case MSG_DATA_LOADED:
                showRedPacketInfo((RedPacketInfo) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * ConfigListener posts info only after checking that getData() and getInfo() are non-null, so
     * these chained calls rely on that check. Each delivery replaces the values shown and animates
     * the numbers again.
     */
    private void showRedPacketInfo(RedPacketInfo info) {
        titleView.setText(info.getData().getInfo().getTitle());
        actionButtonText.setText(info.getData().getInfo().getButtonText());
        todayCountView.setDecorateContent("今日%s波友，累计提现");
        todayCountView.setNumber(info.getData().getInfo().getTodayCount(), true);
        amountView.setDecorateContent("%s元");
        // Rounded to the nearest whole unit before display, for example 12.5 becomes 13 and 12.4
        // becomes 12.
        amountView.setNumber(Math.round(info.getData().getInfo().getAmount()), true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close icon and the empty space around the dialog both count as an explicit close.
        if (id == video.yixia.tv.bbfeedplayer.R.id.icon_action_close
                || id == video.yixia.tv.bbfeedplayer.R.id.v_close_space) {
            loginWay = LOGIN_WAY_CLOSE;
            finish();
        } else if (id == video.yixia.tv.bbfeedplayer.R.id.btn_login_by_wechat) {
            // The policy check runs first, so an unchecked agreement shakes and toasts without any
            // WeChat check; the login starts only when checkWeChatAvailable returns false.
            if (checkPolicyAgreed() &&
                    !LoginChannelUtils.checkWeChatAvailable()) {
                StatisticsReporter.getInstance().forwardBbEventCode(3);
                startWeixinLogin();
                loginWay = 1;
            }
        } else if (id == video.yixia.tv.bbfeedplayer.R.id.mine_login_phone) {
            if (checkPolicyAgreed()) {
                // The phone path hands off to the user screen with the source, or 41 when none was
                // given; no OAuth listener is involved.
                UserHelper.getInstance().openUserMain(this, 1, from > 0 ? from : 41);
                StatisticsReporter.getInstance().forwardBbEventString("login_from_redpacket");
                loginWay = 2;
            }
        } else if (id == video.yixia.tv.bbfeedplayer.R.id.third_login_qq) {
            // QQ login starts only when the policy is agreed and showQqMissingIfNeeded returns
            // false.
            if (checkPolicyAgreed() && !LoginChannelUtils.showQqMissingIfNeeded(this)) {
                //统计qq登录
                loginWay = LOGIN_WAY_QQ;
                StatisticsReporter.getInstance().forwardBbEventCode(4);
                SocialLoginManager.getInstance(this).loginWithQq(oauthListener);
            }
        } else if (id == video.yixia.tv.bbfeedplayer.R.id.third_login_sina) {
            if (checkPolicyAgreed()) {
                loginWay = LOGIN_WAY_SINA;
                //统计微博登录
                StatisticsReporter.getInstance().forwardBbEventCode(5);
                //开始微博登录
                SocialLoginManager.getInstance(this).loginWithWeibo(oauthListener);
            }
        } else if (id == video.yixia.tv.bbfeedplayer.R.id.policy_btn && agreeCheckBox != null) {
            // The policy label doubles as a larger tap target for toggling the checkbox.
            agreeCheckBox.toggle();
        }
    }

    /**
     * Returns true when the box is checked or absent (direct WeChat mode); otherwise it shakes the
     * policy row, shows a toast and blocks the login.
     */
    private boolean checkPolicyAgreed() {
        if (agreeCheckBox != null && !agreeCheckBox.isChecked()) {
            shakeView(policyContainer, 100);
            ToastUtils.showText("请先勾选同意后再进行登录");
            return false;
        }
        return true;
    }

    /**
     * Bounds are inclusive on all four edges: a view at left 100 with measured width 200 covers x
     * from 100 to 300, so x=300 counts as inside. A null view never contains the point.
     */
    private boolean isPointInView(View v, int xRawInScreen, int yRawInScreen) {
        boolean isPointValid = false;
        if (v != null) {
            v.getLocationOnScreen(screenLocation);
            int leftInScreen = screenLocation[0];
            int topInScreen = screenLocation[1];
            int right = leftInScreen + v.getMeasuredWidth();
            int bottom = topInScreen + v.getMeasuredHeight();
            if (yRawInScreen >= topInScreen && yRawInScreen <= bottom &&
                    xRawInScreen >= leftInScreen && xRawInScreen <= right) {
                isPointValid = true;
            }
        }
        return isPointValid;
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes a showing loading dialog; the next one goes through the
        // normal back handling and finish().
        if (dialog != null && dialog.isShowing()) {
            dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DebugLog.isDebug()) {
            DebugLog.d(LOG_TAG, "-->onActivityResult " + requestCode + " resultCode="
                    + resultCode + " requestCode:" + requestCode);
        }
        // SocialLoginManager gets the result first; its return value decides whether direct WeChat
        // mode stays open waiting for the login callback or closes.
        boolean doWxLogin = SocialLoginManager.getInstance(this).onActivityResult(
                requestCode, resultCode, data);
        if (!doWxLogin && loginWxDirect) {
            finish();
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive;
     * messages that arrive after collection are dropped.
     */
    private static class UiHandler extends Handler {
        WeakReference<RedPacketLoginActivity> activityRef;

        UiHandler(RedPacketLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RedPacketLoginActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleUiMessage(msg);
            }
        }
    }

    /**
     * Three outcomes: no WeChat app shows a prompt, an unsupported API version shows a toast, and
     * only a usable WeChat starts the OAuth flow with oauthListener.
     */
    private void startWeixinLogin() {
        if (!SocialLoginManager.getInstance(this).isWxInstalled()) {
            PromptManager.getInstance().showPrompt(AppContextHolder.getContext(),
                    video.yixia.tv.bbfeedplayer.R.string.weixin_dialog_msg_no_weixin_app);
        } else if (!SocialLoginManager.getInstance(this).isWxApiSupported()) {
            Toast.makeText(this, "请更新您的微信版本", Toast.LENGTH_LONG).show();
        } else {
            SocialLoginManager.getInstance(this).loginWithWechat(oauthListener);
        }
    }

    /**
     * First-stage callbacks from SocialLoginManager; each callback does nothing once the activity
     * is gone or finishing.
     */
    private static class OauthListener implements LoginCallback {
        WeakReference<RedPacketLoginActivity> activityRef;

        public OauthListener(RedPacketLoginActivity activity) {
            activityRef = new WeakReference<RedPacketLoginActivity>(activity);
        }

        @Override
        public void onStart() {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        @Override
        public void onSuccess(int loginType, OauthUser user) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                // A successful OAuth is not yet an app login; the OAuth user is exchanged through
                // UserHelper, whose result reaches loginListener.
                UserHelper.getInstance().thirdPartyLogin(user, activityRef.get().loginListener);
            }
        }

        @Override
        public void onFailure(int loginType, String message) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                // Failure and error report result 2, cancel reports result 1, each with the source
                // or 41 as fallback.
                UserEventDispatcher.dispatchResult(2, activityRef.get().from > 0 ? activityRef.get().from : 41);
            }
        }

        @Override
        public void onCancel(int loginType) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                UserEventDispatcher.dispatchResult(1, activityRef.get().from > 0 ? activityRef.get().from : 41);
            }
        }

        @Override
        public void onError(int loginType, SocialException e) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                UserEventDispatcher.dispatchResult(2, activityRef.get().from > 0 ? activityRef.get().from : 41);
            }
        }
    }

    /**
     * Second-stage callbacks for the app login that follows a successful OAuth.
     */
    private static class LoginListener implements UserHelper.ThirdLoginCallback {
        WeakReference<RedPacketLoginActivity> activityRef;

        public LoginListener(RedPacketLoginActivity activity) {
            activityRef = new WeakReference<RedPacketLoginActivity>(activity);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                // Result 0 is the only dispatch that carries the caller's extra Bundle.
                UserEventDispatcher.dispatchResultWithData(0, activityRef.get().from > 0 ? activityRef.get().from : 41, activityRef.get().extraData);
            }
        }

        @Override
        public void onError(String message) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                UserEventDispatcher.dispatchResult(2, activityRef.get().from > 0 ? activityRef.get().from : 41);
            }
        }

        @Override
        public void onFinish() {
            // Unlike the other callbacks, this one only needs the activity to still exist; it does
            // not check whether it is finishing.
            if (activityRef.get() != null) {
                UserEventDispatcher.dispatchResult(1, activityRef.get().from > 0 ? activityRef.get().from : 41);
            }
        }
    }

    /**
     * Source retention means the annotation is dropped at compile time and is not visible through
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceRetainedMarker {
    }

    private void shakeView(View v, long duration) {
        if (v != null) {
            // Moves the view from -10 to +10 pixels horizontally; REVERSE with 5 repeats gives 6
            // passes of the given duration, so about 600 ms at 100 ms, and the view returns to its
            // place when the animation ends.
            TranslateAnimation transAnimation = new TranslateAnimation(-10, 10, 0, 0);
            transAnimation.setDuration(duration);
            transAnimation.setRepeatMode(Animation.REVERSE);
            transAnimation.setRepeatCount(5);
            v.startAnimation(transAnimation);
        }
    }

    /**
     * Receives the login config for the promotion figures and passes valid results to the UI
     * thread through the activity's handler.
     */
    public static class ConfigListener implements LoginConfigHelper.ConfigCallback {
        WeakReference<RedPacketLoginActivity> activityRef;

        public ConfigListener(RedPacketLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCacheData(RedPacketInfo info) {
            DebugLog.d("LoginConfigHelper onCacheData", String.valueOf(info));
            RedPacketLoginActivity activity = activityRef.get();
            // Incomplete info is dropped here, which is what lets showRedPacketInfo dereference
            // getData().getInfo() without further checks.
            if (activity != null && !activity.isFinishing() && info != null && info.getData() != null && info.getData().getInfo() != null) {
                Message message = new Message();
                message.what = MSG_DATA_LOADED;
                message.obj = info;
                activity.handler.sendMessage(message);
            }
        }

        @Override
        public void onServerData(RedPacketInfo info) {
            DebugLog.d("LoginConfigHelper onServerData", String.valueOf(info));
            RedPacketLoginActivity activity = activityRef.get();
            // Same validation as the cached path; a later server result overwrites whatever the
            // cache result displayed.
            if (activity != null && !activity.isFinishing() && info != null && info.getData() != null && info.getData().getInfo() != null) {
                Message message = new Message();
                message.what = MSG_DATA_LOADED;
                message.obj = info;
                activity.handler.sendMessage(message);
            }
        }

        @Override
        public void onError(Exception e) {
            // A config error only prints the trace; the dialog keeps its layout defaults and the
            // login buttons keep working.
            e.printStackTrace();
        }
    }
}
