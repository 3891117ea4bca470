/*
 * Runs a login screen where the user signs in with a phone number and a texted verification code,
 * or through WeChat, QQ or Weibo. Two text watchers track whether the phone field holds 11
 * characters and the code field holds 4, and enable the login button only when both hold. Sending
 * a code and logging in go through UserProtocolController, and their callbacks post the MSG_*
 * codes that handleMessage switches on to run the countdown, show errors, dismiss the shared
 * progress dialog and finish the host. Third-party login goes from SocialLoginManager to
 * OauthCallbackHandler, then to UserHelper.thirdPartyLogin, then to LoginCallbackHandler, which
 * also reports through those message codes. An agreement checkbox must be ticked before phone,
 * account or WeChat login goes ahead.
 */
package video.yixia.tv.bbuser.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;

import com.pelteno.prompt.PromptManager;
import com.pelteno.view.ErrorTipEdittext;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.LoginChannelUtils;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.base.BaseFragment;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.PasswordValidator;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.extra.UserInfoParser;
import video.yixia.tv.bbuser.extra.UserProtocolController;
import video.yixia.tv.bbuser.oauth.LoginCallback;
import video.yixia.tv.bbuser.oauth.OauthUser;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.device.KeyboardUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

/**
 * 手机号登录页面
 */

public class PhoneLoginFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Used both as the log tag and as the request tag passed to
     * UserProtocolController.sendVerifyCode and loginByPhoneCode.
     */
    private static final String TAG = "PhoneLoginFragment";
    /**
     * These are the message.what codes that handleMessage switches on, so each value must stay
     * distinct.
     */
    private static final int MSG_START_COUNTDOWN = 1;  //开始倒计时
    private static final int MSG_SEND_FAILED = 2;
    private static final int MSG_COUNTDOWN_TICK = 3;  //倒计时刻
    private static final int MSG_LOGIN_SUCCESS = 4;
    private static final int MSG_LOGIN_FAILED = 5;
    private static final int MSG_THIRD_LOGIN_SUCCESS = 6;
    private static final int MSG_THIRD_LOGIN_FAILED = 7;
    private static final int MSG_SHOW_PROGRESS = 8;

    private Context context;
    /**
     * Created once in onCreate and handed to SocialLoginManager and UserHelper. These handlers
     * reach this fragment only through weak references.
     */
    private OauthCallbackHandler oauthCallback;
    private LoginCallbackHandler loginCallback;
    /**
     * Set by casting getActivity(), so a host that is not a UserMainActivity throws
     * ClassCastException in onCreateView.
     */
    private UserMainActivity hostActivity;

    private View rootView;
    private ImageView backButton;
    private ImageView closeButton;
    private ErrorTipEdittext phoneInput;
    private View verifyLayout;
    private TextView sendVerifyButton;
    private ErrorTipEdittext verifyInput;
    private TextView loginButton;

    // 账号登录
    private TextView accountLoginTip;
    //同意协议
    private CheckBox agreeCheckBox;
    private ViewGroup agreeContainer;

    // 第三方登录
    private View weixinLoginView;
    private View qqLoginView;
    private View sinaLoginView;

    /**
     * The one dialog tracked by showProgressDialog and dismissProgressDialog. Both code requests
     * and login reuse it.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the ACTION_VIEW_VISIBLE argument, default true, and only decides whether
     * refreshViews shows the back button.
     */
    private boolean viewVisible = true;

    /**
     * Set only by the two text watchers. The login click does nothing but record the login way
     * unless both are true.
     */
    private boolean phoneValid;
    private boolean verifyCodeValid;
    /**
     * Keep an error from being set again on every keystroke. Each is cleared once its field's
     * length drops back to the limit.
     */
    private boolean phoneErrorShown;
    private boolean verifyErrorShown;
    /**
     * Time of the last code request in epoch milliseconds, with 0 meaning none sent yet. It drives
     * the 60-second resend limit and tells onCreateView to resume the countdown.
     */
    private long lastSendTime = 0;
    private boolean goAccountMgrNext = false; // 下一步跳转到账号管理页面
    /**
     * Set to 59 when a send succeeds, then counted down by one on each tick. At 0 the send label
     * comes back.
     */
    private int countdownSeconds = 0; //倒计时秒数
    private String phoneNumber;
    /**
     * Comes from the INPUT_PHONE_NUM argument. onResume writes it into the phone field whenever it
     * is non-empty.
     */
    private String presetPhone;
    /**
     * Cleared before each code request. Only a U0022 response code fills it, and MSG_SEND_FAILED
     * prefers it over the generic tip.
     */
    private String captchaErrorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        oauthCallback = new OauthCallbackHandler(this);
        loginCallback = new LoginCallbackHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        hostActivity = (UserMainActivity) getActivity();
        Bundle arguments = null;
        // The inflated view is kept and reused when the view is recreated, so initViews runs only
        // once. Later passes read the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.kg_v1_user_phone_login_fragment, container, false);
            SkinManager.getInstance().applySkin(rootView, true);
            arguments = getArguments();
            initViews();
        } else {
            arguments = getArguments();
            // When a code was sent earlier, a tick is posted so the send button shows the stored
            // countdownSeconds again, or gets its label back if the count already reached 0.
            if (lastSendTime > 0) {
                handler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
            }
        }

        // Arguments are read on every view creation, after initViews, so refreshViews below uses
        // the latest viewVisible.
        if (arguments != null) {
            viewVisible = arguments.getBoolean("ACTION_VIEW_VISIBLE", true);
            goAccountMgrNext = arguments.getBoolean("ACTION_GO_ACCOUNT_MGR_NEXT", false);
            presetPhone = arguments.getString("INPUT_PHONE_NUM");
        }

        refreshViews();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing, since a callback may have gone unhandled after the
        // fragment was detached.
        dismissProgressDialog();
        if (verifyInput != null) {
            verifyInput.release();
        }
    }

    private void initViews() {
        // init view
        backButton = (ImageView) rootView.findViewById(R.id.icon_action_back);
        closeButton = (ImageView) rootView.findViewById(R.id.icon_action_close);
        phoneInput = (ErrorTipEdittext) rootView.findViewById(R.id.phone_num_input_et);
        verifyLayout = rootView.findViewById(R.id.phone_verify_layout);
        sendVerifyButton = (TextView) rootView.findViewById(R.id.phone_send_verify);
        verifyInput = (ErrorTipEdittext) rootView.findViewById(R.id.phone_verify_input_et);
        loginButton = (TextView) rootView.findViewById(R.id.user_phone_login_tx);

        // 账号登录
        accountLoginTip = (TextView) rootView.findViewById(R.id.user_phone_account_login_tip);

        //协议
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.user_sure);
        agreeContainer = (ViewGroup) rootView.findViewById(R.id.user_sure_container);

        weixinLoginView = rootView.findViewById(R.id.third_login_weixin);
        qqLoginView = rootView.findViewById(R.id.third_login_qq);
        sinaLoginView = rootView.findViewById(R.id.third_login_sina);

        rootView.findViewById(R.id.policy_btn).setOnClickListener(this);

        // The WeChat entry gets a listener only when the channel is enabled. Otherwise it is
        // hidden.
        if (LoginChannelUtils.isWeChatEnabled()) {
            weixinLoginView.setVisibility(View.VISIBLE);
            weixinLoginView.setOnClickListener(this);
        } else {
            weixinLoginView.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendVerifyButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountLoginTip.setOnClickListener(this);
        // These watchers receive every text change and keep phoneValid and verifyCodeValid up to
        // date.
        phoneInput.setErrorWatcher(phoneTextWatcher);
        verifyInput.setErrorWatcher(verifyTextWatcher);
        phoneInput.requestInputFocus();

        //协议状态
        agreeCheckBox.setChecked(GlobalConfig2.getInstance().getBoolean("bobo.AGREENMENT_CHECKED", false));

    }

    private void refreshViews() {
        backButton.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
        // Activated is the normal state of the code row. Error paths set it to false, and the code
        // watcher sets it back once the length is 4 or less.
        verifyLayout.setActivated(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a preset number replaces whatever the user typed before the
        // fragment came back.
        if (!TextUtils.isEmpty(presetPhone)) {
            phoneInput.setText(presetPhone);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.icon_action_back) {
            // Both fields hide the keyboard before leaving, because focus may sit in either one.
            KeyboardUtils.hideKeyboard(AppContextHolder.getAppContext(), phoneInput);
            KeyboardUtils.hideKeyboard(AppContextHolder.getAppContext(), verifyInput);
            hostActivity.onBackPressed();
        } else if (id == R.id.icon_action_close) {
            // Close finishes the whole activity directly, while back lets the host decide through
            // its onBackPressed.
            UserStatisticTracker.trackEvent("exit_phone_login_page");
            KeyboardUtils.hideKeyboard(AppContextHolder.getAppContext(), phoneInput);
            KeyboardUtils.hideKeyboard(AppContextHolder.getAppContext(), verifyInput);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.phone_send_verify) {
            // Focus moves to the code field before the request, so the user can type the code as
            // soon as it arrives.
            phoneInput.clearInputFocus();
            verifyInput.requestFocus();
            sendVerifyCode();
        } else if (id == R.id.policy_btn) {
            //协议勾选
            agreeCheckBox.toggle();
        } else if (id == R.id.user_phone_login_tx) {
            // The phone number is stored in the field before the agreement check. trackLoginWay(1)
            // below is recorded on every click, even when validity or the agreement stops the
            // login.
            if (verifyCodeValid && phoneValid) {
                phoneNumber = phoneInput.getText();
                if (!checkAgreement()) {
                    return;
                }
                loginWithPhone(phoneNumber, verifyInput.getText());
            }
            UserStatisticTracker.trackLoginWay(1);
        } else if (id == R.id.user_phone_account_login_tip) {
            // 账号登录
            if(checkAgreement()){
                // Account login swaps the host's content to PhoneLoginFragment under the tag
                // account_login_fragment, but only after the agreement is ticked.
                hostActivity.setContentFragment(PhoneLoginFragment.class, "account_login_fragment", null);
            }
        } else if (id == R.id.third_login_weixin) {
            // startWeixinLogin runs only when LoginChannelUtils.checkWeChatAvailable() returns
            // false and the agreement is ticked.
            if (!LoginChannelUtils.checkWeChatAvailable()) {
                if (checkAgreement()) {
                    startWeixinLogin();
                    UserStatisticTracker.trackLoginWay(3);
                }
            }
        } else if (id == R.id.third_login_qq) {
            // QQ login starts when showQqMissingIfNeeded returns false. This branch does not check
            // the agreement.
            if (!LoginChannelUtils.showQqMissingIfNeeded(getActivity())) {
                SocialLoginManager.getInstance(getActivity()).loginWithQq(oauthCallback);
                UserStatisticTracker.trackLoginWay(4);
            }
        } else if (id == R.id.third_login_sina) {
            // The login way is recorded before the Weibo login starts. There is no availability or
            // agreement check here.
            UserStatisticTracker.trackLoginWay(5);
            SocialLoginManager.getInstance(getActivity()).loginWithWeibo(oauthCallback);
        }
    }

    @Override
    public boolean onBackPressed() {
        UserStatisticTracker.trackEvent("exit_phone_login_page");
        return false;
    }

    @Override
    protected void handleMessage(Message message) {
        // Callbacks can arrive after the fragment is detached. getString and getContext need an
        // attached fragment, so every message is dropped then.
        if (!isAdded()) {
            return;
        }
        switch (message.what) {
            case MSG_START_COUNTDOWN:
                // The label shows 59s at once, and each tick one second later takes one off. After
                // 59 ticks it reads 0s, and the 60th tick, about 60 s after the start, brings back
                // the send label, which matches the 60000 ms resend limit in sendVerifyCode.
                countdownSeconds = 59;
                sendVerifyButton.setTextColor(ContextCompat.getColor(getContext(),R.color.poly_v2_text_color_sub));
                sendVerifyButton.setText(countdownSeconds + "s");
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
                dismissProgressDialog();
                break;

            case MSG_SEND_FAILED:
                dismissProgressDialog();
                // A missing network connection takes priority over any server message when
                // explaining a send failure.
                if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
                    PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), getString(R.string.kg_common_network_error));
                } else {
                    if (TextUtils.isEmpty(captchaErrorMessage)) {
                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.kg_user_phone_captcha_send_fail_tip);
                    } else {
                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), captchaErrorMessage);
                    }
                }
                break;

            case MSG_COUNTDOWN_TICK:
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    sendVerifyButton.setTextColor(ContextCompat.getColor(getContext(),R.color.poly_v2_text_color_sub));
                    sendVerifyButton.setText(countdownSeconds + "s");
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
                } else {
                    // Clears the selected state that a successful send set. While counting, clicks
                    // still reach sendVerifyCode, and its time check is what refuses a new send.
                    sendVerifyButton.setSelected(false);
                    sendVerifyButton.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                    sendVerifyButton.setText(getString(R.string.kg_user_phone_send_verify));
                }
                break;

            case MSG_LOGIN_SUCCESS:
                dismissProgressDialog();
                // Only a verified user with ACTION_GO_ACCOUNT_MGR_NEXT set opens
                // UserFragmentActivity with type 8 before the host closes.
                if (goAccountMgrNext && KgUserInfo.getInstance().isVerified()) {
                    UserFragmentActivity.startWithType(getContext(), 8);
                }

                if (sendVerifyButton != null) {
                    // The keyboard is hidden through the send button's window token before the
                    // host finishes.
                    KeyboardUtils.hideKeyboard(AppContextHolder.getAppContext(), sendVerifyButton);
                }
                hostActivity.finish();
                break;
            case MSG_LOGIN_FAILED:
                dismissProgressDialog();
                // With the network up, every login failure shows up as a wrong-code error,
                // including server errors and unparsable replies.
                if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
                    PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), getString(R.string.kg_common_network_error));
                } else {
                    verifyInput.setError(getString(R.string.kg_user_phone_verify_error_tip));
                    verifyInput.requestInputFocus();
                    verifyLayout.setActivated(false);
                }
                break;
            // Same as phone login success, but without hiding the keyboard.
            case MSG_THIRD_LOGIN_SUCCESS:
                dismissProgressDialog();
                if (goAccountMgrNext && KgUserInfo.getInstance().isVerified()) {
                    UserFragmentActivity.startWithType(getContext(), 8);
                }
                hostActivity.finish();
                break;

            // Third-party failure, cancel and error only close the dialog. No message is shown
            // here.
            case MSG_THIRD_LOGIN_FAILED:
                dismissProgressDialog();
                break;

            case MSG_SHOW_PROGRESS:
                // Posted by OauthCallbackHandler.onStart, so the dialog appears when the OAuth
                // flow begins.
                showProgressDialog(getString(R.string.loading));
                break;
            default:
                break;
        }
    }

    //手机号输入框的TextWatcher
    private ErrorTipEdittext.ErrorWatcher phoneTextWatcher = new ErrorTipEdittext.ErrorWatcher() {
        @Override
        public void onTextChanged(String text) {
            if (isAdded()) {
                // Only the length is checked here. For example, typing a 12th digit shows the
                // error once, and deleting it clears the error and sets phoneValid. Digits are
                // checked later by PasswordValidator.isPhoneNumber.
                if (text.length() > 11 && !phoneErrorShown) {
                    phoneErrorShown = true;
                    phoneInput.setError(getString(R.string.kg_user_phone_error_tip));
                }
                if (text.length() <= 11 && phoneErrorShown) {
                    phoneErrorShown = false;
                    phoneInput.clearError();
                }
                if (text.length() == 11) {
                    phoneValid = true;
                    // The button changes only when the code is already valid, because the code
                    // watcher disables it whenever the code length isn't 4.
                    if (verifyCodeValid) {
                        loginButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        loginButton.setEnabled(true);
                    }
                } else {
                    phoneValid = false;
                    if (verifyCodeValid) {
                        loginButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white_60));
                        loginButton.setEnabled(false);
                    }
                }
            }
        }
    };

    //验证码输入框的TextWatcher
    private ErrorTipEdittext.ErrorWatcher verifyTextWatcher = new ErrorTipEdittext.ErrorWatcher() {
        @Override
        public void onTextChanged(String text) {
            if (isAdded()) {
                // A fifth character shows the wrong-code error and deactivates the row. Going back
                // to 4 or fewer restores both.
                if (text.length() > 4 && !verifyErrorShown) {
                    verifyErrorShown = true;
                    verifyInput.setError(getString(R.string.kg_user_phone_verify_error_tip));
                    verifyLayout.setActivated(false);
                }
                if (text.length() <= 4 && verifyErrorShown) {
                    verifyErrorShown = false;
                    verifyInput.clearError();
                    verifyLayout.setActivated(true);
                }
                // verifyCodeValid becomes true when the fourth character is typed, and login is
                // enabled if the phone is already valid. Any other length disables login.
                if (text.length() == 4) {
                    verifyCodeValid = true;
                    if (phoneValid) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    verifyCodeValid = false;
                    loginButton.setEnabled(false);
                }
            }
        }
    };

    private void sendVerifyCode() {
        UserStatisticTracker.trackEvent("click_send_verification_code_for_phone_login");
        // Reads the current field text, not the value the watcher saw, so the full number check
        // below decides whether a request goes out.
        phoneNumber = phoneInput.getText();
        if (PasswordValidator.isPhoneNumber(phoneNumber)) {
            // 判断发送间隔
            long currentTime = System.currentTimeMillis();
            // A request is refused when less than 60000 ms have passed since the last one. For
            // example, a send at time t blocks clicks until t + 60000. With lastSendTime 0, the
            // difference is the whole epoch time, so the first send passes, and a clock set
            // backwards gives a negative difference, which also passes.
            if (currentTime - lastSendTime > 0
                    && currentTime - lastSendTime < 60000L) {
                PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.kg_user_phone_captcha_send_multiple_tip);
                UserStatisticTracker.trackPhoneCodeFail(getString(R.string.kg_user_phone_captcha_send_multiple_tip));
            } else {
                requestVerifyCode(phoneNumber);
            }
        } else if (!phoneErrorShown) {
            phoneErrorShown = true;
            phoneInput.setError(getString(R.string.kg_user_phone_error_tip));
            UserStatisticTracker.trackPhoneCodeFail(getString(R.string.kg_user_phone_error_tip));
        }
    }

    private void requestVerifyCode(String phone) {
        // The time is stored before the request, so a failed send still starts the 60-second
        // window.
        lastSendTime = System.currentTimeMillis();
        captchaErrorMessage = null;
        // The dialog is closed by MSG_START_COUNTDOWN or MSG_SEND_FAILED, whichever result comes
        // back.
        showProgressDialog(getString(R.string.kg_user_phone_captcha_send_tip));
        UserProtocolController.sendVerifyCode(phone, TAG, new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                if (isAdded()) {
                    JSONObject jsonObject = null;
                    try {
                        // A body that cannot be parsed leaves jsonObject null and falls through to
                        // the service error path below.
                        jsonObject = new JSONObject(response.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "sendPhoneVerifyCode onResponse jsonObject = " + jsonObject);
                    }
                    if (jsonObject != null) {
                        // Success needs all three: code A0000, msg ok, and ret equal to 1 inside
                        // the data object.
                        if (("A0000".equals(jsonObject.optString("code"))
                                && "ok".equals(jsonObject.optString("msg")))
                                && jsonObject.optJSONObject("data").optInt("ret") == 1) {
                            if (verifyInput != null) {
                                // The selected state marks the button as counting down.
                                // MSG_COUNTDOWN_TICK clears it when the count reaches 0.
                                sendVerifyButton.setSelected(true); // 发送成功，禁用发送按钮
                            }
                            handler.sendEmptyMessage(MSG_START_COUNTDOWN);
                            UserStatisticTracker.trackEvent("send_verification_code_success_for_phone_login");
                        } else {
                            // The message set here is kept in the field until the next send,
                            // and MSG_SEND_FAILED shows it instead of the generic send-failed
                            // text.
                            if ("U0022".equals(jsonObject.optString("code"))) {
                                captchaErrorMessage = getString(R.string
                                        .kg_user_phone_captcha_send_multiple_tip_3);
                                UserStatisticTracker.trackPhoneCodeFail(getString(R.string
                                        .kg_user_phone_captcha_send_multiple_tip_3));
                            }
                            // Every non-success reply is tracked as a service error, in addition
                            // to the specific tip tracked for U0022.
                            UserStatisticTracker.trackPhoneCodeFail("service error");
                            handler.sendEmptyMessage(MSG_SEND_FAILED);
                        }
                    } else {
                        UserStatisticTracker.trackPhoneCodeFail("service error");
                        handler.sendEmptyMessage(MSG_SEND_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(NetException error) {
                if (isAdded()) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "sendPhoneVerifyCode onErrorResponse = " + error);
                    }
                    // With a network failure captchaErrorMessage stays null, so the toast is the
                    // network error or the generic send-failed text.
                    handler.sendEmptyMessage(MSG_SEND_FAILED);
                    UserStatisticTracker.trackPhoneCodeFail(error.getMessage());
                }
            }
        });
    }

    private void loginWithPhone(String phoneNum, String verifyCode) {
        // Checks again with PasswordValidator, which may be stricter than the watchers' length
        // tests. Any rejection marks the field and returns before any request.
        if (!PasswordValidator.isPhoneNumber(phoneNum)) {
            phoneErrorShown = true;
            phoneInput.setError(getString(R.string.kg_user_phone_error_tip));
            phoneInput.requestInputFocus();
            return;
        }
        if (!PasswordValidator.isPin(verifyCode)) {
            verifyErrorShown = true;
            verifyInput.setError(getString(R.string.kg_user_phone_verify_error_tip));
            verifyLayout.setActivated(false);
            verifyInput.requestInputFocus();
            return;
        }
        // The dialog is closed by MSG_LOGIN_SUCCESS, MSG_LOGIN_FAILED or the bind-email branch
        // below.
        showProgressDialog(getString(R.string.loading));
        UserProtocolController.loginByPhoneCode(phoneNum, verifyCode, TAG, new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                if (isAdded()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DebugLog.i(TAG, "sendPhoneVerifyCode onResponse jsonObject = " + jsonObject);
                    if (jsonObject != null) {
                        // parseUserInfo fills the KgUserInfo singleton. Success is judged from its
                        // isVerified state, not from a response code.
                        UserInfoParser.parseUserInfo(jsonObject);
                        if (KgUserInfo.getInstance().isVerified()) {
                            // The login source reported is the host's loginFrom when it is
                            // positive. Otherwise 42 is used.
                            UserEventDispatcher.dispatchResult(0, hostActivity != null && hostActivity.loginFrom > 0 ? hostActivity.loginFrom : 42);
                            handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                            UserProtocolController.syncSexToServer();
                            return;
                        } else if (!TextUtils.isEmpty(KgUserInfo.getInstance().getBindEmail())) {
                            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), KgUserInfo.getInstance().getBindEmail());
                            dismissProgressDialog();
                            return;
                        }
                    }
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    // The raw reply, or an empty string when parsing failed, goes to the login
                    // error tracker.
                    UserStatisticTracker.trackLoginError("1", jsonObject != null ? jsonObject.toString() : "");
                }
            }

            @Override
            public void onFailure(NetException error) {
                if (isAdded()) {
                    DebugLog.i(TAG, "sendPhoneVerifyCode onErrorResponse = " + error);
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    UserStatisticTracker.trackLoginError("1", error.toString());
                }
            }
        });
    }

    /**
     * Receives OAuth results from SocialLoginManager. The weak reference does not keep the
     * fragment alive, and every UI step first checks that the fragment still exists and is added.
     */
    private static class OauthCallbackHandler implements LoginCallback {
        WeakReference<PhoneLoginFragment2> fragmentRef;

        public OauthCallbackHandler(PhoneLoginFragment2 loginFragment) {
            fragmentRef = new WeakReference<>(loginFragment);
        }

        @Override
        public void onStart() {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            }
        }


        @Override
        public void onSuccess(int platform, OauthUser user) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                // The OAuth user goes to UserHelper.thirdPartyLogin. The account login result then
                // arrives through LoginCallbackHandler, not here.
                UserHelper.getInstance().thirdPartyLogin(user, fragmentRef.get().loginCallback);
            }
        }

        @Override
        public void onFailure(int platform, String errorMsg) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_THIRD_LOGIN_FAILED);
            }
            // Failure, cancel and error dispatch a result even when the fragment is gone, always
            // with source 42 instead of the host's loginFrom.
            UserEventDispatcher.dispatchResult(2, 42);
        }

        @Override
        public void onCancel(int platform) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_THIRD_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(1, 42);
        }

        @Override
        public void onError(int platform, SocialException error) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_THIRD_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(2, 42);
        }
    }

    /**
     * Receives the account-login result after OAuth. It dispatches results only while the fragment
     * is still added, using the host's loginFrom when positive and 42 otherwise.
     */
    private static class LoginCallbackHandler implements UserHelper.ThirdLoginCallback {
        WeakReference<PhoneLoginFragment2> fragmentRef;

        public LoginCallbackHandler(PhoneLoginFragment2 loginFragment) {
            fragmentRef = new WeakReference<>(loginFragment);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                // Posting MSG_THIRD_LOGIN_SUCCESS closes the dialog and finishes the host in
                // handleMessage.
                fragmentRef.get().handler.sendEmptyMessage(MSG_THIRD_LOGIN_SUCCESS);
                UserEventDispatcher.dispatchResult(0
                        , fragmentRef.get().hostActivity != null && fragmentRef.get().hostActivity.loginFrom > 0
                                ? fragmentRef.get().hostActivity.loginFrom : 42);
            }
        }

        @Override
        public void onError(String error) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_THIRD_LOGIN_FAILED);
                UserEventDispatcher.dispatchResult(2
                        , fragmentRef.get().hostActivity != null && fragmentRef.get().hostActivity.loginFrom > 0
                                ? fragmentRef.get().hostActivity.loginFrom : 42);
            }
        }

        @Override
        public void onFinish() {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                // onFinish dispatches result code 1 with the same source rule, and posts no
                // message.
                UserEventDispatcher.dispatchResult(1
                        , fragmentRef.get().hostActivity != null && fragmentRef.get().hostActivity.loginFrom > 0
                                ? fragmentRef.get().hostActivity.loginFrom : 42);
            }
        }
    }

    /**
     * Only one dialog shows at a time. If one is already showing, the new tip text is ignored and
     * that dialog is returned. Errors while showing, such as a host window that is already
     * gone, are swallowed.
     */
    private ProgressDialog showProgressDialog(String tipText) {
        try {
            if ((progressDialog == null || !progressDialog.isShowing()) && isAdded()) {
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(tipText);
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressDialog;
    }

    /**
     * The reference is cleared only when the dialog was showing. A held but hidden dialog is
     * replaced by the next showProgressDialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void startWeixinLogin() {
        // A missing WeChat app gets a short toast. An installed app without API support gets a
        // long toast and returns before any login starts.
        if (!SocialLoginManager.getInstance(getActivity()).isWxInstalled()) {
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.weixin_dialog_msg_no_weixin_app);
        } else {
            if (!SocialLoginManager.getInstance(getActivity()).isWxApiSupported()) {
                Toast.makeText(getContext(), "请更新您的微信版本", Toast.LENGTH_LONG).show();
                return;
            }
            // oauthCallback receives the result, the same way as for QQ and Weibo.
            SocialLoginManager.getInstance(getActivity()).loginWithWechat(oauthCallback);
            return;
        }
    }

    private boolean checkAgreement() {
        boolean result = true;
        // A checkbox that is not there counts as agreed. Only an unchecked box blocks the action.
        if (agreeCheckBox == null || agreeCheckBox.isChecked()) {
        } else {
            // Shakes the agreement row for 100 ms per pass and shows a long toast, then returns
            // false so the caller stops.
            shakeView(agreeContainer, 100);
            Toast.makeText(getContext(), "请先勾选同意后再进行登录", Toast.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }

    //左右抖动
    private void shakeView(View v, long duration) {
        if (v != null) {
            // Moves the view between -10 and 10 pixels on x. With REVERSE and 5 repeats it makes 6
            // passes, so a 100 ms duration shakes for 600 ms.
            TranslateAnimation shakeAnim = new TranslateAnimation(-10, 10, 0, 0);
            shakeAnim.setDuration(duration);
            shakeAnim.setRepeatMode(Animation.REVERSE);
            shakeAnim.setRepeatCount(5);
            v.startAnimation(shakeAnim);
        }
    }
}
