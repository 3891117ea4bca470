/*
 * Shows a login prompt with a tip built around a follow count and a row of up to three user
 * avatars fetched from the server. It offers phone, WeChat, QQ and Weibo login buttons that act
 * only after the policy checkbox is ticked. Network, OAuth and login callbacks hold the activity
 * weakly and post what-codes to messageHandler, whose handleMessage2 ignores them once the
 * activity is finishing. A successful OAuth result is chained into UserHelper's third-party login,
 * and outcomes are sent through UserEventDispatcher. A PlaybackEvent at position 0 closes the
 * screen, and onDestroy reports which button set loginWay.
 */
package com.kg.v1.index.follow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.model.PlaybackEvent;

import com.mirovex.base.BaseFragmentActivity;
import com.mirovex.v1.model.UserChannelPage;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.prompt.PromptManager;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import app.api.UrlConfig;
import app.config.GlobalConfig2;
import config.AppConstants;
import appcontext.AppContextHolder;
import app.feed.FeedCardParser;
import app.toast.ToastUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.LoginChannelUtils;
import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.oauth.OauthUser;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class FollowLoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "FollowLoginActivity";

    /**
     * Serves as the intent and saved-state key for the follow count string that is inserted into
     * the tip.
     */
    public static final String EXTRA_FOLLOW_INFO = "follow_info_extra";
    public static final String EXTRA_FROM_PAGE = "follow_from_page";

    /**
     * These are what-codes for messageHandler. MSG_USER_LIST is public because UserListCallback
     * sends it with the user list as obj.
     */
    private static final int MSG_DISMISS_DIALOG = 0x01;
    private static final int MSG_LOGIN_FAILED = 0x02;
    private static final int MSG_LOGIN_CANCELLED = 0x03;

    private static final int MSG_LOAD_USERS = 0x04;
    public static final int MSG_USER_LIST = 0x05;
    public static final int MSG_OAUTH_SUCCESS = 0x06;

    /**
     * Holds a WeakHandler created in onCreate on the main thread. Callbacks post here so their
     * results are handled on the main looper.
     */
    protected Handler messageHandler;

    private ImageView closeIcon;
    private View wechatLoginBtn, phoneLoginBtn, qqLoginBtn, sinaLoginBtn;
    private View closeSpace;

    private ProgressDialog progressDialog;

    // 协议勾选部分
    private ViewGroup policyContainer;
    private CheckBox policyCheckBox;
    private View policyButton;

    /**
     * followInfo defaults to "20" when neither the intent nor the saved state supplies a value.
     */
    private String followInfo, fromPage;
    private LinearLayout userListLayout;
    private List<BbMediaUserDetails> users;
    private OauthCallback oauthCallback;
    private LoginCallback loginCallback;
    /**
     * onClick sets this to 1 for WeChat, 2 for phone, 3 for QQ, 4 for Weibo and 5 for close. It
     * stays -1 otherwise, and onDestroy then omits the "way" field.
     */
    private int loginWay = -1;

    /**
     * This method does not launch this class. It passes the Activity and loginFrom to
     * RedPacketManager and reports an event. The context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static void start(Context context, String followInfo, int loginFrom) {
        RedPacketManager.getInstance().startLoginFrom((Activity) context, loginFrom);
        StatisticsReporter.getInstance().forwardBbEventString("login_from_follow");
    }

    /**
     * Every message is dropped once the activity is finishing, so late network or login results
     * never touch views being torn down.
     */
    protected void handleMessage2(Message msg) {
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_LOAD_USERS:
                loadUsers();
                break;
            case MSG_DISMISS_DIALOG:
                dismissDialog();
                break;
            case MSG_LOGIN_FAILED:
                dismissDialog();
                break;
            case MSG_OAUTH_SUCCESS:
                break;
            case MSG_LOGIN_CANCELLED:
                dismissDialog();
                break;
            case MSG_USER_LIST:
                // Only an ArrayList is accepted here. A list of any other class sent by
                // UserListCallback is ignored.
                if (msg.obj != null && msg.obj instanceof ArrayList) {
                    users = (ArrayList<BbMediaUserDetails>) msg.obj;
                    if (users != null) {
                        showUsers();
                    }
                }
                break;
        }
    }

    /**
     * Asks for a page size of "3" and hands the response to a UserListCallback bound to
     * messageHandler.
     */
    private void loadUsers() {
        PostRequest postRequest = NetGo.post(UrlConfig.AppApiUrls.FollowUserListUrl).requestType(2);

        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", "3");
        postRequest.addObjectParams(params);
        postRequest.enqueue(new UserListCallback(messageHandler));
    }

    /**
     * Adds avatar views to userListLayout without removing earlier ones. An empty or null list
     * adds nothing.
     */
    private void showUsers() {
        if (userListLayout == null) {
            return;
        }
        if (users != null && users.size() > 0) {
            int size;
            // Caps the avatars at three. For example, 5 users gives size 3 and the loop adds 4
            // views (3 avatars plus the more dot), while 1 user adds 2 views.
            if (users.size() > 3) {
                size = 3;
            } else {
                size = users.size();
            }
            // Each item is a 24 dp square with 4 dp margins on the left and right.
            int itemSize = UIUtils.dipToPx(AppContextHolder.getContext(), 24);
            int itemMargin = UIUtils.dipToPx(AppContextHolder.getContext(), 4);

            // 最多显示三个头像，最后追加一个“更多”图标
            for (int i = 0; i < size + 1; i++) {
                CircleImageView circleImageView = (CircleImageView) View.inflate(this, R.layout.kg_v1_follow_login_ui_user_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
                if (i >= size) {
                    circleImageView.setImageResource(R.mipmap.follow_more_dot);
                } else {
                    BbMediaUserDetails userItem = users.get(i);
                    ImageLoader2.getInstance().loadImage(this, circleImageView, userItem.getUserIcon(), R.drawable.item_user_icon_placeholder_color);
                }
                userListLayout.addView(circleImageView, layoutParams);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(PlaybackEvent event) {
        if (!isFinishing()) {
            if (event.getPosition() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            followInfo = IntentUtils.getStringExtra(intent, EXTRA_FOLLOW_INFO);
            fromPage = IntentUtils.getStringExtra(intent, EXTRA_FROM_PAGE);
        }
        // The intent value takes priority. Saved state is read only when the intent gave nothing,
        // with "20" as its fallback.
        if (TextUtils.isEmpty(followInfo) && savedInstanceState != null) {
            followInfo = IntentUtils.getStringExtra(savedInstanceState, EXTRA_FOLLOW_INFO, "20");
        }
        if (TextUtils.isEmpty(followInfo)) {
            // 如果没有传入关注数，默认一个数
            followInfo = "20";
        }
        // This must be created before initViews, because scheduleLoadUsers does nothing while
        // messageHandler is null.
        messageHandler = new WeakHandler(this);

        setContentView(R.layout.kg_v1_follow_login_ui);
        initViews();

        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Both callbacks hold the activity through weak references, so a pending login does not
        // keep a destroyed activity reachable.
        oauthCallback = new OauthCallback(this);
        loginCallback = new LoginCallback(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("from", "7");
        // Reports that the popup was shown, using the same from value "7" that onDestroy sends
        // with the click event.
        StatisticsReporter.reportEventWithMap("bb_login_popup_show", params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the resolved followInfo so onCreate can restore it when the intent lacks one.
        outState.putString(EXTRA_FOLLOW_INFO, this.followInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * The handler is static and holds a WeakReference, so queued messages keep no strong reference
     * to the activity. Messages that arrive after the activity has been collected are dropped.
     */
    private static class WeakHandler extends Handler {
        WeakReference<FollowLoginActivity> activityRef;

        WeakHandler(FollowLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FollowLoginActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage2(msg);
            }
        }
    }

    private static class LoginCallback implements UserHelper.ThirdLoginCallback {

        WeakReference<FollowLoginActivity> activityRef;

        public LoginCallback(FollowLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            // Only the UI message needs the activity. The result dispatch below runs even if the
            // activity is gone.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            }
            // Success dispatches 0 with 47. onError dispatches 2 and onFinish dispatches 1, each
            // also with 47.
            UserEventDispatcher.dispatchResult(0, 47);
        }

        @Override
        public void onError(String errorMsg) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(2, 47);
        }

        @Override
        public void onFinish() {
            UserEventDispatcher.dispatchResult(1, 47);

        }
    }

    private static class OauthCallback implements video.yixia.tv.bbuser.oauth.LoginCallback {

        WeakReference<FollowLoginActivity> activityRef;

        public OauthCallback(FollowLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart() {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_OAUTH_SUCCESS);
            }
        }

        @Override
        public void onSuccess(int loginTypePlatform, OauthUser user) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                UserHelper.getInstance().thirdPartyLogin(user, activityRef.get().loginCallback);
            }
        }

        @Override
        public void onFailure(int loginTypePlatform, String errMsg) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(2, 47);
        }

        @Override
        public void onCancel(int loginTypePlatform) {
            // Cancel dismisses the dialog the same way a failure does, but dispatches 1 instead of
            // 2.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(1, 47);

        }

        @Override
        public void onError(int loginTypePlatform, SocialException e) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().messageHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(2, 47);
        }
    }


    @Override
    public void onDestroy() {
        // Reports the popup outcome. result is "1" if KgUserInfo is verified at destroy time, and
        // way is added only when loginWay is positive.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "7");
        params.put("result", KgUserInfo.getInstance().isVerified() ? "1" : "0");
        if (loginWay > 0) {
            params.put("way", String.valueOf(loginWay));
        }
        StatisticsReporter.reportEventWithMap("bb_login_popup_click", params);
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // 去掉退出动画
        overridePendingTransition(0, 0);
    }

    /**
     * Looks up the views, fills the tip and schedules the avatar load. Each third-party button
     * gets a click listener only when LoginChannelUtils enables that channel, and is set to GONE
     * otherwise.
     */
    private void initViews() {
        closeIcon = (ImageView) findViewById(R.id.icon_action_close);
        wechatLoginBtn = findViewById(R.id.btn_login_by_wechat);
        phoneLoginBtn = findViewById(R.id.mine_login_phone);
        qqLoginBtn = findViewById(R.id.third_login_qq);
        sinaLoginBtn = findViewById(R.id.third_login_sina);
        closeSpace = findViewById(R.id.v_close_space);
        // 隐私协议部分
        policyContainer = (ViewGroup) findViewById(R.id.user_policy_container);
        policyCheckBox = (CheckBox) findViewById(R.id.user_sure);
        policyButton = findViewById(R.id.policy_btn);
        policyButton.setOnClickListener(this);

        // 头像
        userListLayout = (LinearLayout) findViewById(R.id.follow_user_list_ly);
        TextView followTipTxt = (TextView) findViewById(R.id.follow_login_tip_txt);
        // Inserts the follow count into the tip string, and highlightFormat then colors that count
        // red.
        String followTxt = getString(R.string.follow_user_to_login_tip, followInfo);

        followTipTxt.setText(StringUtils.highlightFormat(AppConstants.getAppContext(), followTxt, followInfo, com.kuaigeng.commonview.R.color.color_FD415F, null));

        scheduleLoadUsers();


        closeIcon.setOnClickListener(this);
        phoneLoginBtn.setOnClickListener(this);
        closeSpace.setOnClickListener(this);

        if (LoginChannelUtils.isSinaEnabled()) {
            sinaLoginBtn.setVisibility(View.VISIBLE);
            sinaLoginBtn.setOnClickListener(this);
        } else {
            sinaLoginBtn.setVisibility(View.GONE);
        }

        if (LoginChannelUtils.isQqEnabled()) {
            qqLoginBtn.setVisibility(View.VISIBLE);
            qqLoginBtn.setOnClickListener(this);
        } else {
            qqLoginBtn.setVisibility(View.GONE);
        }

        if (LoginChannelUtils.isWeChatEnabled()) {
            wechatLoginBtn.setVisibility(View.VISIBLE);
            wechatLoginBtn.setOnClickListener(this);
        } else {
            wechatLoginBtn.setVisibility(View.GONE);
        }

        // The checkbox starts from the stored "bobo.AGREENMENT_CHECKED" value, which is false when
        // unset.
        boolean checked = GlobalConfig2.getInstance().getBoolean("bobo.AGREENMENT_CHECKED", false);
        policyCheckBox.setChecked(checked);
    }

    /**
     * Removing any pending MSG_LOAD_USERS first keeps at most one load queued.
     */
    private void scheduleLoadUsers() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_LOAD_USERS);
            messageHandler.sendEmptyMessage(MSG_LOAD_USERS);
        }
    }


    @Override
    public void onClick(View v) {
        final int btnId = v.getId();
        // Each login branch checks the policy checkbox first and sets loginWay before starting its
        // flow.
        if (btnId == R.id.icon_action_close) {
            // 设置关闭方式，使onDestroy()中能够上报
            loginWay = 5;
            finish();
        } else if (btnId == R.id.btn_login_by_wechat) {
            if (!checkPolicyAgreed()) {
                return;
            }
            // A true result from this check ends the click here, before loginWay is set.
            if (LoginChannelUtils.checkWeChatAvailable()) {
                return;
            }
            loginWay = 1;
            StatisticsReporter.getInstance().forwardBbEventCode(3);
            startWechatLogin();
        } else if (btnId == R.id.mine_login_phone) {
            if (!checkPolicyAgreed()) {
                return;
            }
            loginWay = 2;
            // Phone login opens the user main screen with 1 and 47 and does not use oauthCallback.
            UserHelper.getInstance().openUserMain(this, 1, 47);
            StatisticsReporter.getInstance().forwardBbEventString("login_from_redpacket");
        } else if (btnId == R.id.third_login_qq) {
            if (!checkPolicyAgreed()) {
                return;
            }
            // Returns early when a missing-QQ message is shown, before loginWay is set.
            if (LoginChannelUtils.showQqMissingIfNeeded(this)) {
                return;
            }
            loginWay = 3;
            StatisticsReporter.getInstance().forwardBbEventCode(4);
            SocialLoginManager.getInstance(this).loginWithQq(oauthCallback);
        } else if (btnId == R.id.third_login_sina) {
            if (!checkPolicyAgreed()) {
                return;
            }
            loginWay = 4;
            StatisticsReporter.getInstance().forwardBbEventCode(5);
            SocialLoginManager.getInstance(this).loginWithWeibo(oauthCallback);
        } else if (btnId == R.id.v_close_space) {
            loginWay = 5;
            finish();
        } else if (btnId == R.id.policy_btn) {
            if (policyCheckBox != null) {
                // Tapping the policy label toggles the checkbox as well.
                policyCheckBox.toggle();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode + " requestCode:" + requestCode);
        }
        // Forwards every result to SocialLoginManager so the social login flows started from this
        // screen can finish.
        SocialLoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }


    private void startWechatLogin() {
        // Has three outcomes. If WeChat is not installed, a prompt is shown. If it is installed
        // without API support, a toast is shown. Otherwise, login starts with oauthCallback.
        if (SocialLoginManager.getInstance(this).isWxInstalled()) {
            if (SocialLoginManager.getInstance(this).isWxApiSupported()) {
                SocialLoginManager.getInstance(this).loginWithWechat(oauthCallback);
            } else {
                Toast.makeText(this, "请更新您的微信版本", Toast.LENGTH_LONG).show();
            }
        } else {
            PromptManager.getInstance().showTextRes(AppContextHolder.getContext(), R.string.weixin_dialog_msg_no_weixin_app);
        }
    }

    /**
     * 检测用户是否已勾选协议
     */
    private boolean checkPolicyAgreed() {
        if (policyCheckBox != null && !policyCheckBox.isChecked()) {
            // Shakes both the checkbox and its label and shows a toast. Callers must stop when
            // this returns false.
            shakeView(policyCheckBox, 100);
            shakeView(policyButton, 100);
            ToastUtils.showText("请先勾选同意后再进行登录");
            return false;
        }
        return true;
    }

    /**
     * 控件抖动效果
     */
    private void shakeView(View target, long durationMillis) {
        if (target != null) {
            // Moves between -10 and +10 px horizontally. With REVERSE and 5 repeats the animation
            // plays 6 times, so 100 ms per run gives a 600 ms shake.
            TranslateAnimation translate = new TranslateAnimation(-10, 10, 0, 0);
            translate.setDuration(durationMillis);
            translate.setRepeatMode(Animation.REVERSE);
            translate.setRepeatCount(5);
            target.startAnimation(translate);
        }
    }

    public static class UserListCallback extends StringCallback {

        private Handler handler;

        public UserListCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            // Starts from an empty string so that a null response still goes through the parser.
            String body = "";
            if (response != null) {
                body = response.getBody();
            }
            UserChannelPage cache = FeedCardParser.parseConfigBean(body);
            // Posts only when parsing succeeds. A null parse result posts nothing, as onFailure
            // does, and no avatars appear.
            if (cache != null) {
                List<BbMediaUserDetails> list = cache.getUsers();
                // obtainMessage returns a pooled Message already targeted at this handler.
                Message message = handler.obtainMessage();
                message.what = MSG_USER_LIST;
                message.obj = list;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onFailure(NetException e) {

        }
    }
}
