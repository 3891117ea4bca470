/*
 * Phone-and-password login screen, which also starts WeChat, QQ and Weibo logins. Two text
 * watchers keep phoneValid and passwordValid in step with the inputs and enable loginButton only
 * when both hold. A login click sends the phone number and the MD5 digest of the password through
 * UserProtocolController. Network and third-party callbacks do not touch views; they post MSG_
 * codes to mHandler, and handleMessage updates the progress dialog, error text and navigation.
 * Third-party logins chain OAuthCallback to UserHelper.thirdPartyLogin to LoginCallback, and both
 * callbacks hold the fragment only weakly.
 */
package video.yixia.tv.bbuser.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.ErrorTipEdittext;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import appcontext.AppContextHolder;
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
import video.yixia.tv.lab.utils.StringUtils;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PhoneLoginFragment";
    /**
     * SUCCESS comes from the phone login, FINISHED from a completed third-party login,
     * THIRD_LOGIN_FAILED only closes the dialog, and SHOW_LOADING is posted when OAuth starts.
     */
    private static final int MSG_LOGIN_SUCCESS = 1;
    private static final int MSG_LOGIN_FAILED = 2;
    private static final int MSG_LOGIN_FINISHED = 3;
    private static final int MSG_THIRD_LOGIN_FAILED = 4;
    private static final int MSG_SHOW_LOADING = 5;

    /**
     * Set by casting in onCreateView, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private UserMainActivity activity;

    private Context context;

    private OAuthCallback oauthCallback;
    private LoginCallback loginCallback;

    private View rootView;

    private ProgressDialog progressDialog;

    private ImageView backIcon;
    private ImageView closeIcon;
    private ErrorTipEdittext accountInput;
    private RelativeLayout passwordLayout;
    private ErrorTipEdittext passwordInput;
    private TextView findPasswordText;
    private TextView loginButton;
    private TextView accountLoginTip;

    private boolean phoneValid;
    private boolean passwordValid;
    /**
     * Records whether the over-length error is currently shown, so setError and clearError run
     * only when the state changes.
     */
    private boolean phoneError;

    /**
     * Read from arguments; it decides whether the back icon shows and what the account-login tip
     * does.
     */
    private boolean viewVisible = true;
    private String phoneNumber;
    /**
     * When true, a verified login also opens UserFragmentActivity with type 8 before this activity
     * finishes.
     */
    private boolean goAccountMgrNext = false;

    private ErrorTipEdittext.ErrorWatcher phoneTextWatcher = new ErrorTipEdittext.ErrorWatcher() {
        @Override
        public void onTextChanged(String text) {
            if (!isAdded()) {
                return;
            }
            // For example, typing a 12th character shows the error once; deleting back to 11
            // clears it and enables login if the password is valid.
            if (text.length() > 11 && !phoneError) {
                phoneError = true;
                accountInput.setError(getString(R.string.kg_user_phone_error_tip));
            }
            if (text.length() <= 11 && phoneError) {
                phoneError = false;
                accountInput.clearError();
            }
            // Exactly 11 characters counts as valid here; the content is checked later by
            // PasswordValidator.isPhoneNumber in loginWithPhone.
            if (text.length() == 11) {
                phoneValid = true;
                if (passwordValid) {
                    loginButton.setEnabled(true);
                }
            } else {
                phoneValid = false;
                // If the password is not valid, the password watcher has already disabled the
                // button.
                if(passwordValid) {
                    loginButton.setEnabled(false);
                }
            }
        }
    };

    private ErrorTipEdittext.ErrorWatcher passwordTextWatcher = new ErrorTipEdittext.ErrorWatcher() {
        @Override
        public void onTextChanged(String text) {
            if (!isAdded()) {
                return;
            }
            // At 6 or more characters the error is cleared and the layout is re-activated, undoing
            // the failed-login state, even above 20 characters, where login stays disabled.
            if (text.length() >= 6) {
                passwordInput.clearError();
                passwordLayout.setActivated(true);
            }
            // The valid range is 6 to 20 characters inclusive; for example, 5 or 21 characters
            // disable login.
            if (text.length() < 6 || text.length() > 20) {
                passwordValid = false;
                loginButton.setEnabled(false);
            } else {
                passwordValid = true;
                if (phoneValid) {
                    loginButton.setEnabled(true);
                }

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and passed to login calls, which may finish after the
        // view is gone.
        oauthCallback = new OAuthCallback(this);
        loginCallback = new LoginCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so it does not remain over the activity after this
        // fragment is destroyed.
        dismissProgress();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        activity = (UserMainActivity) getActivity();

        // rootView survives view recreation, so inflation, skinning, argument reading and
        // initViews run once, and later calls return the same view; context and activity are
        // refreshed on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.kg_v1_user_account_login_fragment, container, false);
            SkinManager.getInstance().applySkin(rootView, true);
            Bundle arguments = getArguments();
            if (arguments != null) {
                viewVisible = arguments.getBoolean("ACTION_VIEW_VISIBLE", true);
                goAccountMgrNext = arguments.getBoolean("ACTION_GO_ACCOUNT_MGR_NEXT", false);
            }
            initViews();
        }
        return rootView;
    }

    private void initViews() {

        backIcon = (ImageView) rootView.findViewById(R.id.icon_action_back);
        closeIcon = (ImageView) rootView.findViewById(R.id.icon_action_close);
        accountInput = (ErrorTipEdittext) rootView.findViewById(R.id.account_num_input_et);
        passwordLayout = (RelativeLayout) rootView.findViewById(R.id.phone_password_layout);
        passwordInput = (ErrorTipEdittext) rootView.findViewById(R.id.account_password_input_et);
        findPasswordText = (TextView) rootView.findViewById(R.id.account_find_password);
        loginButton = (TextView) rootView.findViewById(R.id.user_phone_login_tx);
        accountLoginTip = (TextView) rootView.findViewById(R.id.user_phone_account_login_tip);

        backIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findPasswordText.setOnClickListener(this);
        accountLoginTip.setOnClickListener(this);

        backIcon.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
        accountInput.addErrorWatcher(phoneTextWatcher);
        passwordInput.addErrorWatcher(passwordTextWatcher);

        accountInput.focusInput();
        // Activated is the normal state; failed logins deactivate it in handleMessage, and the
        // password watcher reactivates it.
        passwordLayout.setActivated(true);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.icon_action_back) {
            // Both inputs may hold focus, so the keyboard is hidden for each before leaving.
            KeyboardUtils.hideKeyboard(AppContextHolder.getAppContext(), accountInput);
            KeyboardUtils.hideKeyboard(AppContextHolder.getAppContext(), passwordInput);
            activity.onBackPressed();
        } else if (viewId == R.id.icon_action_close) {
            KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), accountInput);
            KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), passwordInput);
            getActivity().finish();
        } else if (viewId == R.id.account_find_password) {
            accountInput.resetInput();
            passwordInput.resetInput();
            findPasswordText.requestFocus();

            // The current account text goes to AccountFindPasswordFragment under INPUT_PHONE_NUM.
            phoneNumber = accountInput.getText();
            Bundle bundle = new Bundle();
            bundle.putString("INPUT_PHONE_NUM", phoneNumber);
            activity.setContentFragment(AccountFindPasswordFragment.class, "account_find_password_fragment", bundle);

        } else if (viewId == R.id.user_phone_login_tx) {
            UserStatisticTracker.trackLoginWay(2);
            // The flags are rechecked here, so a click does nothing unless both inputs currently
            // pass their watchers.
            if (passwordValid && phoneValid) {
                phoneNumber = accountInput.getText();
                loginWithPhone(phoneNumber, passwordInput.getText());
            }
        } else if (viewId == R.id.user_phone_account_login_tip) {
            // When the back icon is shown, this goes back; otherwise PhoneLoginFragment2 replaces
            // this screen and carries goAccountMgrNext forward.
            if (viewVisible) {
                activity.onBackPressed();
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("ACTION_GO_ACCOUNT_MGR_NEXT", goAccountMgrNext);
                activity.setContentFragment(PhoneLoginFragment2.class, "phone_login_fragment", bundle);
            }

        } else if (viewId == R.id.third_login_weixin) {
            if (!LoginChannelUtils.checkWeChatAvailable()) {
                startWeixinLogin();
                UserStatisticTracker.trackLoginWay(3);
            }

        } else if (viewId == R.id.third_login_qq) {
            // Login proceeds only when this helper returns false.
            if (!LoginChannelUtils.showQqMissingIfNeeded(getActivity())) {
                SocialLoginManager.getInstance(getActivity()).loginWithQq(oauthCallback);
                UserStatisticTracker.trackLoginWay(4);
            }
        } else if (viewId == R.id.third_login_sina) {
            UserStatisticTracker.trackLoginWay(5);
            SocialLoginManager.getInstance(getActivity()).loginWithWeibo(oauthCallback);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Messages can arrive after the fragment is detached; they are dropped then.
        if (!isAdded()) {
            return;
        }
        if (msg.what == MSG_LOGIN_SUCCESS) {
            // Uses activity.loginFrom when it is positive and 42 otherwise; for example, loginFrom
            // 0 dispatches 42.
            UserEventDispatcher.dispatchResult(0, activity != null && activity.loginFrom > 0 ? activity.loginFrom : 42);
            dismissProgress();
            accountInput.resetInput();
            passwordInput.focusInput();
            KeyboardUtils.hideKeyboard(AppContextHolder.getAppContext(), passwordInput);

            if (goAccountMgrNext && KgUserInfo.getInstance().isVerified()) {
                //进入账号管理页面
                UserFragmentActivity.startWithType(getContext(), 8);
            }
            activity.finish();
        } else if (msg.what == MSG_SHOW_LOADING) {
            showProgress(getString(R.string.loading));
        } else if (msg.what == MSG_LOGIN_FAILED) {
            dismissProgress();
            // With no network, the error goes under the password and the layout is deactivated;
            // typing a password of 6 or more characters clears both through the watcher.
            if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
                passwordInput.setError(getString(R.string.kg_common_network_error));
                passwordLayout.setActivated(false);
            } else {
                // The bind-phone value set by parsing the failed response is compared with fixed
                // codes. On "U0030" the confirm button opens PhoneLoginFragment2 with the entered
                // number, and cancel does nothing. Other values only close the dialog.
                String bindPhone = KgUserInfo.getInstance().getBindPhone();
                if ("U0030".equals(bindPhone)) {
                    ConfirmDialog.show(activity,
                            getString(R.string.kg_user_phone_no_register_tip),
                            getString(R.string.common_dialog_confirm),
                            getString(R.string.common_dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("INPUT_PHONE_NUM", phoneNumber);
                                    activity.setContentFragment(PhoneLoginFragment2.class, "phone_login_fragment", bundle);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    return;
                }
                // On "U0031" the getBindEmail text is shown as the password error and focus
                // returns to the password field.
                if ("U0031".equals(bindPhone)) {
                    passwordInput.setError(KgUserInfo.getInstance().getBindEmail());
                    passwordLayout.setActivated(false);
                    passwordInput.focusInput();
                    return;
                }
            }
        } else if (msg.what == MSG_LOGIN_FINISHED) {
            // Same steps as the success path except dispatchResult, which LoginCallback.onSuccess
            // has already called.
            dismissProgress();
            if (goAccountMgrNext && KgUserInfo.getInstance().isVerified()) {
                //进入账号管理页面
                UserFragmentActivity.startWithType(getContext(), 8);
            }
            activity.finish();
        } else if (msg.what == MSG_THIRD_LOGIN_FAILED) {
            dismissProgress();
        }
    }

    private void loginWithPhone(final String phone, String password) {

        // Rejected before any request is sent; phoneError is set so the watcher clears the error
        // on the next edit of 11 characters or fewer.
        if (!PasswordValidator.isPhoneNumber(phone)) {
            phoneError = true;
            accountInput.setError(getString(R.string.kg_user_phone_error_tip));
            accountInput.focusInput();
            return;
        }
        // Each outcome below posts SUCCESS or FAILED, and handling either one dismisses this
        // dialog.
        showProgress("");
        // Only the MD5 digest of the password is passed to the request.
        UserProtocolController.loginByPhonePassword(phone, StringUtils.calcMd5(password),
                TAG, new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        // A body that is not JSON leaves jsonObject null and falls through to the
                        // tracked failure.
                        try {
                            jsonObject = new JSONObject(response.getBody());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (DebugLog.isDebug())
                            DebugLog.i(TAG, "sendphonePasswordCode onResponse jsonObject = " + jsonObject);
                        if (jsonObject != null) {
                            // parseUserInfo fills KgUserInfo; isVerified, and the bind-phone and
                            // bind-email fields that handleMessage reads, come from it.
                            UserInfoParser.parseUserInfo(jsonObject);
                            KgUserInfo.getInstance().setRegisterType(1);
                            if (KgUserInfo.getInstance().isVerified()) {
                                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                                UserProtocolController.syncSexToServer();
                                return;
                            } else if (!TextUtils.isEmpty(KgUserInfo.getInstance().getBindEmail())) {
                                PromptManager.getInstance().showError(AppContextHolder.getAppContext(), KgUserInfo.getInstance().getBindEmail());
                            }
                        }
                        // An empty string is tracked when the body was not JSON.
                        UserStatisticTracker.trackLoginError("2",jsonObject!=null ? jsonObject.toString():"");
                        mHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (!isAdded()) {
                            return;
                        }
                        if (DebugLog.isDebug())
                            DebugLog.i(TAG, "sendphonePasswordCode onErrorResponse = " + exception.getMessage());
                        mHandler.sendEmptyMessage(MSG_LOGIN_FAILED);
                        UserStatisticTracker.trackLoginError("2",exception.toString());
                    }
                });
    }

    /**
     * Creates a dialog only when none is showing and the fragment is attached. Any exception
     * thrown while creating or showing it is swallowed.
     */
    private void showProgress(String message) {
        try {
            if ((progressDialog == null || !progressDialog.isShowing()) && isAdded()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(message);
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing. A held but hidden dialog is
     * replaced by the next showProgress.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Checks that WeChat is installed and then that its API is supported; only when both pass does
     * it start the login, and each failed check shows its own message.
     */
    private void startWeixinLogin() {
        if (!SocialLoginManager.getInstance(getActivity()).isWxInstalled()) {
            PromptManager.getInstance().showMessage(AppContextHolder.getAppContext(), R.string.weixin_dialog_msg_no_weixin_app);
        } else if (!SocialLoginManager.getInstance(getActivity()).isWxApiSupported()) {
            Toast.makeText(getContext(), "请更新您的微信版本", Toast.LENGTH_LONG).show();
        } else {
            SocialLoginManager.getInstance(getActivity()).loginWithWechat(oauthCallback);
        }
    }

    /**
     * Receives the result of UserHelper.thirdPartyLogin. Inside this class the name shadows the
     * imported oauth LoginCallback, so the loginCallback field has this type and OAuthCallback
     * spells out the full interface name.
     */
    private static class LoginCallback implements UserHelper.ThirdLoginCallback {

        WeakReference<PhoneLoginFragment> fragmentRef;

        public LoginCallback(PhoneLoginFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            // Only the UI message depends on the fragment still being added; dispatchResult runs
            // either way.
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().mHandler.sendEmptyMessage(MSG_LOGIN_FINISHED);
            }
            UserEventDispatcher.dispatchResult(0, loginFrom());
        }

        @Override
        public void onError(String message) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().mHandler.sendEmptyMessage(MSG_THIRD_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(2, loginFrom());
        }

        @Override
        public void onFinish() {
            // Reports code 1 on finish, after success (0) or error (2) have been reported by the
            // methods above.
            UserEventDispatcher.dispatchResult(1, loginFrom());
        }

        /**
         * Same fallback as handleMessage: a positive activity.loginFrom is used, and otherwise 42,
         * including when the fragment has been collected.
         */
        private int loginFrom() {
            PhoneLoginFragment fragment = fragmentRef.get();
            return fragment != null && fragment.activity != null && fragment.activity.loginFrom > 0 ? fragment.activity.loginFrom : 42;
        }
    }

    /**
     * Receives the social SDK result. onStart shows the loading dialog, success hands the user to
     * thirdPartyLogin, and failure, cancel and error close the dialog and dispatch with a fixed 42
     * rather than loginFrom.
     */
    private static class OAuthCallback implements video.yixia.tv.bbuser.oauth.LoginCallback {


        WeakReference<PhoneLoginFragment> fragmentRef;

        public OAuthCallback(PhoneLoginFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStart() {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        @Override
        public void onSuccess(int resultCode, OauthUser oauthUser) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                // Forwarded only while the fragment is added; otherwise nothing is dispatched for
                // this success.
                UserHelper.getInstance().thirdPartyLogin(oauthUser, fragmentRef.get().loginCallback);
            }

        }

        @Override
        public void onFailure(int resultCode, String errorMsg) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().mHandler.sendEmptyMessage(MSG_THIRD_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(2, 42);
        }

        @Override
        public void onCancel(int resultCode) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().mHandler.sendEmptyMessage(MSG_THIRD_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(1, 42);
        }

        @Override
        public void onError(int resultCode, SocialException exception) {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().mHandler.sendEmptyMessage(MSG_THIRD_LOGIN_FAILED);
            }
            UserEventDispatcher.dispatchResult(2, 42);
        }
    }
}
