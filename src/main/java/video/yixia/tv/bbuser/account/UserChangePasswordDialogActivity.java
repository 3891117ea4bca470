/*
 * Runs a dialog-style screen where the user enters a phone number, an SMS verification code and a
 * new password, then submits them to reset the password. On creation it requests a code for the
 * value from KgUserInfo.getBio() at once; later requests come from the send button and are limited
 * to one per 60 seconds. Three text watchers keep phoneValid, verifyCodeValid and passwordValid in
 * step with the inputs, and the submit button is enabled only when all three hold. Network
 * callbacks never update views themselves: they post messages to ChangePasswordHandler, which
 * calls handleMessageInternal on the main thread to run the countdown, show errors or finish with
 * RESULT_OK.
 */
package video.yixia.tv.bbuser.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcontext.AppContextHolder;

import com.pelteno.prompt.PromptManager;
import com.pelteno.view.ErrorTipEdittext;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.base.UserBaseActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.PasswordValidator;
import video.yixia.tv.bbuser.extra.UserProtocolController;
import video.yixia.tv.lab.device.KeyboardUtils;
import video.yixia.tv.lab.device.SoftKeyboardStateHelper;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 *  重置密码主界面
 */
public class UserChangePasswordDialogActivity extends UserBaseActivity implements View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    public static final String TAG = "UserChangePasswordDialogActivity";
    /**
     * Message codes handled by handleMessageInternal; the network callbacks and the countdown post
     * them to messageHandler instead of changing views directly.
     */
    private static final int MSG_SEND_CODE_SUCCESS = 0x1;
    private static final int MSG_SEND_CODE_FAILURE = 0x2;
    private static final int MSG_COUNTDOWN = 0x3;
    private static final int MSG_CHANGE_SUCCESS = 0x4;
    private static final int MSG_CHANGE_FAILURE = 0x5;

    /**
     * Created in onCreate before the first sendVerifyCode call, so the callbacks of that first
     * request always have a handler to post to.
     */
    protected Handler messageHandler;
    private View mainContainer;
    private ImageView closeIcon;
    private ErrorTipEdittext phoneInput;
    private ErrorTipEdittext verifyInput;
    private ErrorTipEdittext newPasswordInput;

    private TextView sendVerifyView;
    private View phoneVerifyLayout;
    private TextView submitButton;
    private TextView titleView;
    private SoftKeyboardStateHelper keyboardHelper;
    /**
     * Last number read from phoneInput, refreshed on each send-code click and each submit.
     */
    private String phoneNumber;
    /**
     * Set only when the send-code response carries one particular error code; cleared at the start
     * of every send so an old message is not shown for a later failure.
     */
    private String captchaErrorMessage;
    private String loadingMessage;
    /**
     * Time in milliseconds of the last send attempt, including the automatic one in onCreate; set
     * before the request, so a failed send also blocks another for 60 seconds.
     */
    private long lastSendTime = 0;
    /**
     * Seconds shown on the send button; starts at 59 after each send result and is decremented
     * once per MSG_COUNTDOWN tick.
     */
    private int countdown = 0;

    /**
     * Track whether an error tip is currently on the phone or code field, so the watchers set or
     * clear it only once each time the length limit is crossed.
     */
    private boolean phoneErrorShown;
    private boolean verifyErrorShown;
    /**
     * Per-field validity flags; submit is enabled only when all three are true, and onClick checks
     * them again before sending.
     */
    private boolean phoneValid;
    private boolean verifyCodeValid;
    private boolean passwordValid;
    /**
     * Phone rules: more than 11 characters shows the error once, 11 or fewer clears it, and
     * exactly 11 counts as valid. For example, typing a 12th digit shows the tip and disables
     * submit; deleting it clears the tip and enables submit if code and password are already
     * valid.
     */
    private ErrorTipEdittext.ErrorWatcher phoneWatcher = new ErrorTipEdittext.ErrorWatcher() {
        @Override
        public void onTextChanged(String editable) {
            if (isFinishing()) {
                return;
            }
            if (editable.length() > 11 && !phoneErrorShown) {
                phoneErrorShown = true;
                phoneInput.setError(getString(R.string.kg_user_phone_error_tip));
            }

            if (editable.length() <= 11 && phoneErrorShown) {
                phoneErrorShown = false;
                phoneInput.clearError();
            }
            if (editable.length() == 11) {
                phoneValid = true;
                if (verifyCodeValid && passwordValid) {
                    submitButton.setEnabled(true);
                }
            } else {
                phoneValid = false;
                // Any length other than 11 disables submit at once, whatever the other fields
                // hold.
                submitButton.setEnabled(false);
            }
        }
    };
    /**
     * Same scheme for the code with a limit of 4: over 4 shows the error and deactivates
     * phoneVerifyLayout, 4 or fewer clears both, and exactly 4 counts as valid.
     */
    private ErrorTipEdittext.ErrorWatcher verifyWatcher = new ErrorTipEdittext.ErrorWatcher() {
        @Override
        public void onTextChanged(String editable) {
            if (isFinishing()) {
                return;
            }
            if (editable.length() > 4 && !verifyErrorShown) {
                verifyErrorShown = true;
                verifyInput.setError(getString(R.string.kg_user_phone_verify_error_tip));
                phoneVerifyLayout.setActivated(false);
            }

            if (editable.length() <= 4 && verifyErrorShown) {
                verifyErrorShown = false;
                verifyInput.clearError();
                phoneVerifyLayout.setActivated(true);
            }

            if (editable.length() == 4) {
                verifyCodeValid = true;
                if (phoneValid && passwordValid) {
                    submitButton.setEnabled(true);
                }
            } else {
                verifyCodeValid = false;
                submitButton.setEnabled(false);
            }
        }
    };
    /**
     * The password is valid at 6 to 20 characters inclusive. No error is raised while typing; an
     * existing error is cleared once the text reaches 6 characters, even if it then exceeds 20.
     */
    private ErrorTipEdittext.ErrorWatcher passwordWatcher = new ErrorTipEdittext.ErrorWatcher() {
        @Override
        public void onTextChanged(String newText) {
            if (isFinishing()) {
                return;
            }
            if (newText.length() >= 6) {
                newPasswordInput.clearError();
            }

            if (newText.length() < 6
                    || newText.length() > 20) {
                passwordValid = false;
                submitButton.setEnabled(false);
            } else {
                passwordValid = true;
                if (phoneValid && verifyCodeValid && passwordValid) {
                    submitButton.setEnabled(true);
                }
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_v1_user_change_password_ui);
        // Views must exist before the keyboard helper wraps mainContainer and before any handler
        // message touches sendVerifyView.
        initViews();
        keyboardHelper = new SoftKeyboardStateHelper(this, mainContainer);
        // 键盘弹出时，是布局可压缩
        keyboardHelper.setAdjustRootViewLayout(true);
        keyboardHelper.addSoftKeyboardStateListener(this);
        messageHandler = new ChangePasswordHandler(this);

        loadingMessage = getResources().getString(R.string.loading);
        // Sends a code for the stored bio value right away, which also starts the 60-second limit
        // checked in requestVerifyCode.
        sendVerifyCode(KgUserInfo.getInstance().getBio());
    }

    private void initViews() {
        mainContainer = findViewById(R.id.mainContainer);
        titleView = (TextView) findViewById(R.id.phone_change_title);
        closeIcon = (ImageView) findViewById(R.id.icon_action_close);
        phoneInput = (ErrorTipEdittext) findViewById(R.id.phone_num_input_et);
        phoneVerifyLayout = findViewById(R.id.phone_verify_layout);
        verifyInput = (ErrorTipEdittext) findViewById(R.id.phone_verify_input_et);
        newPasswordInput = (ErrorTipEdittext) findViewById(R.id.new_password_input_et);
        sendVerifyView = (TextView) findViewById(R.id.phone_send_verify);
        submitButton = (TextView) findViewById(R.id.user_phone_login_tx);

        closeIcon.setOnClickListener(this);
        sendVerifyView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneInput.setErrorWatcher(phoneWatcher);
        phoneInput.focusInput();

        verifyInput.setErrorWatcher(verifyWatcher);
        newPasswordInput.setErrorWatcher(passwordWatcher);

        // Any register type other than 1 replaces the title with the set-password text; type 1
        // keeps the layout's own title.
        int regType = KgUserInfo.getInstance().getRegisterType();
        if (regType != 1) {
            titleView.setText(R.string.kg_user_phone_dialog_set_password_tip);
        }

        // Activated marks the code row as normal; the watcher and the error paths set it false
        // while a code error is shown.
        phoneVerifyLayout.setActivated(true);
    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        int Id = v.getId();
        if (Id == R.id.icon_action_close) {
            // Hides the keyboard from the phone and code fields before closing the screen.
            KeyboardUtils.hideKeyboard(AppContextHolder.getContext(), phoneInput);
            KeyboardUtils.hideKeyboard(AppContextHolder.getContext(), verifyInput);
            finish();
        } else if (Id == R.id.phone_send_verify) {
            // Focus moves to the send button so neither text field keeps the cursor while the
            // request runs.
            phoneInput.clearInputFocus();
            verifyInput.clearInputFocus();
            sendVerifyView.requestFocus();
            requestVerifyCode();
        } else if (Id == R.id.user_phone_login_tx) {
            // Submits only when all three flags hold; the values are read fresh from the inputs,
            // and the phone number is kept in phoneNumber.
            if (verifyCodeValid && phoneValid && passwordValid) {
                phoneInput.clearInputFocus();
                verifyInput.clearInputFocus();
                phoneNumber = phoneInput.getText();
                submitChangePassword(phoneNumber, verifyInput.getText(), newPasswordInput.getText());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity so the helper no longer calls back into a destroyed screen.
        if (keyboardHelper != null) {
            keyboardHelper.removeSoftKeyboardStateListener(this);
        }
    }



    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        phoneNumber = phoneInput.getText();
        DebugLog.i(TAG, "phone : " + phoneNumber);
        // Only a number accepted by PasswordValidator.isPhoneNumber is sent, and only if at least
        // 60 000 ms have passed since the last send. For example, a click 45 s after the previous
        // send shows the repeat tip, while one at 61 s sends again.
        if (PasswordValidator.isPhoneNumber(phoneNumber)) {
            if (System.currentTimeMillis() - lastSendTime < 60 * 1000) {
                PromptManager.getInstance().showTip(AppContextHolder.getContext(), R.string.kg_user_phone_captcha_send_multiple_tip);
            } else {
                sendVerifyCode(phoneNumber);
            }
        } else if (!phoneErrorShown) {
            phoneErrorShown = true;
            phoneInput.setError(getString(R.string.kg_user_phone_error_tip));
        }
    }

    /**
     * 发送手机验证码
     *
     * @param bio 手机号码 或 用户信息中的 bio
     */
    private void sendVerifyCode(final String bio) {
        // Records the time and clears the earlier error text before the request, then shows a
        // loading dialog that handleMessageInternal dismisses on success or failure.
        lastSendTime = System.currentTimeMillis();
        captchaErrorMessage = null;
        showLoadingDialog(getString(R.string.kg_user_phone_captcha_send_tip));
        UserProtocolController.sendVerifyCode(bio, TAG, new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // A callback that arrives after the activity started finishing is dropped without
                // posting a message.
                if (isFinishing()) {
                    return;
                }
                JSONObject jsonObject = null;
                // A body that isn't valid JSON leaves jsonObject null and falls through to the
                // failure message.
                try {
                    jsonObject = new JSONObject(response.getBody());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "sendPhoneVerifyCode onResponse jsonObject = " + jsonObject);
                }
                if (null != jsonObject) {
                    // Success needs all three: the code field equal to the success code, msg equal
                    // to "ok", and data.ret equal to 1.
                    if ("A0000".equals(jsonObject.optString("code"))
                            && "ok".equals(jsonObject.optString("msg"))
                            && jsonObject.optJSONObject("data").optInt("ret") == 1) {
                        // 验证码发送 OK
                        messageHandler.sendEmptyMessage(MSG_SEND_CODE_SUCCESS);
                        return;
                    } else if ("U0022".equals(jsonObject.optString("code"))) {
                        captchaErrorMessage = getString(R.string.kg_user_phone_captcha_send_multiple_tip_3);
                    }
                }
                messageHandler.sendEmptyMessage(MSG_SEND_CODE_FAILURE);
            }

            @Override
            public void onFailure(NetException e) {
                if (isFinishing()) {
                    return;
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "sendPhoneVerifyCode onErrorResponse = " + e.getMessage());
                }
                messageHandler.sendEmptyMessage(MSG_SEND_CODE_FAILURE);
            }
        });
    }

    /**
     * 校验验证码，并修改密码
     *
     * @param username 手机号
     * @param verify   验证码
     * @param password 密码
     */
    private void submitChangePassword(String username, String verify, String password) {
        // Checks run in order and stop at the first problem: a rejected number shows the phone
        // error, a rejected code shows the code error and deactivates its row, and only when both
        // pass is the request sent.
        if (!PasswordValidator.isPhoneNumber(username)) {
            phoneErrorShown = true;
            phoneInput.setError(getString(R.string.kg_user_phone_error_tip));
        } else if (!PasswordValidator.isPin(verify)) {
            verifyErrorShown = true;
            verifyInput.setError(getString(R.string.kg_user_phone_verify_error_tip));
            phoneVerifyLayout.setActivated(false);
        } else {
            showLoadingDialog(loadingMessage);
            // The password goes into the request as the hash returned by StringUtils.calcMd5.
            UserProtocolController.registerByPhone(username, verify, StringUtils.calcMd5(password), TAG, new StringCallback() {
                @Override
                public void onSuccess(NetResponse<String> response) {
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "sendPhoneVerifyCode onResponse jsonObject = " + jsonObject);

                    }
                    // Keeps the server's msg text so a failure can show it in place of the default
                    // code error.
                    String msg = null;
                    // 校验验证码成功 后， 发送更新成功的Msg
                    if (jsonObject != null) {
                        try {
                            String code = jsonObject.optString("code");
                            msg = jsonObject.optString("msg");
                            // getJSONObject and getString throw when data or ret is missing, and
                            // the catch turns that into a failure. getString also turns a numeric
                            // 1 into "1", so either form passes.
                            if ("A0000".equals(code)
                                    && TextUtils.equals("1", jsonObject.getJSONObject("data").getString("ret"))) {
                                messageHandler.sendEmptyMessage(MSG_CHANGE_SUCCESS);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 失败，显示失败提示
                    Message message = Message.obtain();
                    message.what = MSG_CHANGE_FAILURE;
                    message.obj = msg;
                    messageHandler.sendMessage(message);
                }

                @Override
                public void onFailure(NetException e) {
                    if (isFinishing()) {
                        return;
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "sendPhoneVerifyCode onErrorResponse = " + e.getMessage());
                    }
                    // A network failure posts no obj, so the default code error text is used when
                    // the network is available.
                    messageHandler.sendEmptyMessage(MSG_CHANGE_FAILURE);
                }
            });
        }
    }

    /**
     * Runs for every posted message; messages that arrive while finishing are ignored, which also
     * stops the countdown from rescheduling.
     */
    protected void handleMessageInternal(Message msg) {
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // Success starts the countdown at 59, shows "(59s)" and schedules the first tick one
            // second later.
            case MSG_SEND_CODE_SUCCESS:
                countdown = 59;
                sendVerifyView.setTextColor(ContextCompat.getColor(this, R.color.poly_v2_text_color_sub));
                sendVerifyView.setText("(" + countdown + "s)");
                messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                dismissDialog();
                break;
            // Failure starts the same countdown, then picks a prompt: the network error when no
            // network is available, else captchaErrorMessage if set, else the generic send-failure
            // tip.
            case MSG_SEND_CODE_FAILURE:
                countdown = 59;
                sendVerifyView.setTextColor(ContextCompat.getColor(this, R.color.poly_v2_text_color_sub));
                sendVerifyView.setText("(" + countdown + "s)");
                messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                dismissDialog();

                if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    PromptManager.getInstance().showMessage(AppContextHolder.getContext(),
                            getString(R.string.kg_common_network_error));
                } else {
                    if (TextUtils.isEmpty(captchaErrorMessage)) {
                        PromptManager.getInstance().showTip(AppContextHolder.getContext(),
                                R.string.kg_user_phone_captcha_send_fail_tip);
                    } else {
                        PromptManager.getInstance().showMessage(AppContextHolder.getContext(), captchaErrorMessage);
                    }
                }
                break;
            case MSG_CHANGE_SUCCESS:
                dismissDialog();
                // RESULT_OK tells the caller the password was changed before the screen closes.
                setResult(RESULT_OK);
                finish();
                break;
            case MSG_CHANGE_FAILURE:
                dismissDialog();
                if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    PromptManager.getInstance().showMessage(AppContextHolder.getContext(),
                            getString(R.string.kg_common_network_error));
                } else if (!verifyErrorShown) {
                    verifyErrorShown = true;
                    String errorMsg = getString(R.string.kg_user_phone_verify_error_tip);
                    if (msg != null && !TextUtils.isEmpty((String) msg.obj)) {
                        errorMsg = (String) msg.obj;
                    }
                    verifyInput.setError(errorMsg);
                    phoneVerifyLayout.setActivated(false);
                }
                break;
            case MSG_COUNTDOWN:
                // Each tick decrements and reschedules itself, so from 59 it takes 59 more ticks,
                // about a minute, to reach 0; then the black color and the send label come back.
                if (countdown > 0) {
                    countdown--;
                    sendVerifyView.setTextColor(ContextCompat.getColor(this, R.color.poly_v2_text_color_sub));
                    sendVerifyView.setText("(" + countdown + "s)");
                    messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                } else {
                    sendVerifyView.setTextColor(ContextCompat.getColor(this, R.color.black));
                    sendVerifyView.setText(getString(R.string.kg_user_phone_send_verify));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing extra is done when the keyboard opens or closes; root layout resizing was turned on
     * in onCreate.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    @Override
    public void onSoftKeyboardClosed() {
    }

    /**
     * Reaches the activity through a WeakReference so queued delayed messages such as countdown
     * ticks do not keep it reachable; a message is skipped once the activity has been collected.
     */
    private static class ChangePasswordHandler extends Handler {
        WeakReference<UserChangePasswordDialogActivity> activityRef;

        ChangePasswordHandler(UserChangePasswordDialogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserChangePasswordDialogActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessageInternal(msg);
            }
        }
    }

}
