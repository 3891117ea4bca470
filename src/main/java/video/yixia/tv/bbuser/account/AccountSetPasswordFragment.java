/*
 * Runs a password-setting flow for a phone number: a verification code is requested, then
 * submitted with a new password. Network callbacks mostly report back by posting MSG_* codes, and
 * handleMessage drives the send button countdown, the progress dialog, error text and toasts. The
 * two text watchers keep codeValid and passwordValid current and enable the commit button only
 * when both hold. resetPassword checks both values again before sending. A successful reset
 * finishes the host activity.
 */
package video.yixia.tv.bbuser.account;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteno.prompt.PromptManager;
import com.pelteno.view.ErrorTipEdittext;
import com.pelteno.view.ErrorTipEdittext.ErrorWatcher;

import appcontext.AppContextHolder;

import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.base.BaseFragment;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.PasswordValidator;
import video.yixia.tv.bbuser.extra.UserProtocolController;
import video.yixia.tv.lab.device.KeyboardUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class AccountSetPasswordFragment extends BaseFragment implements View.OnClickListener {
  private final static String TAG = "AccountSetPasswordFragment";

  /**
   * Message codes handled in handleMessage: the two send outcomes, the once-per-second countdown
   * tick and the two reset outcomes.
   */
  private static final int MSG_SEND_CODE_OK = 1;
  private static final int MSG_SEND_CODE_FAIL = 2;
  private static final int MSG_COUNTDOWN = 3;
  private static final int MSG_RESET_OK = 4;
  private static final int MSG_RESET_FAIL = 5;


  private UserMainActivity activity;
  private View rootView;
  private ImageView backIcon;
  private ImageView closeIcon;
  private TextView tipText;

  private RelativeLayout verifyLayout;
  private ErrorTipEdittext verifyInput;
  private TextView sendVerifyView;
  private ErrorTipEdittext passwordInput;

  private TextView commitView;

  /**
   * Read from the arguments on first inflation; decides whether the back icon is shown.
   */
  private boolean backVisible = true;
  /**
   * Number the code is sent to and the reset is made for, taken from the INPUT_PHONE_NUM argument
   * or, when that is absent, from KgUserInfo.getBio().
   */
  private String phoneNumber;

  /**
   * Time of the last send request in milliseconds. It stays 0 until the first send, so the first
   * click always passes the 60-second check.
   */
  private long lastSendTime = 0;
  /**
   * Set by the watchers: codeValid for exactly 4 characters and passwordValid for 6 to 20. Commit
   * does nothing unless both are true.
   */
  private boolean codeValid;
  private boolean passwordValid;
  /**
   * True while an error is shown on the matching input, so each watcher sets or clears the error
   * once per transition rather than on every keystroke.
   */
  private boolean verifyErrorShown;
  private boolean passwordErrorShown;

  /**
   * Seconds left on the send button; the countdown runs from 59 down to 0, with one MSG_COUNTDOWN
   * per second.
   */
  private int countdownSeconds = 0;
  private Context context;
  private ProgressDialog progressDialog;
  /**
   * Text from a U0022 reply to the send request, shown by MSG_SEND_CODE_FAIL in place of the
   * generic tip; cleared at each new send.
   */
  private String serverError;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getContext();
    // Because of this cast the host must be a UserMainActivity; any other host throws
    // ClassCastException here.
    activity = (UserMainActivity) getActivity();
    // The view is inflated and bound only once. A recreated view gets the cached rootView back, so
    // the arguments are not read again and no second code request is sent.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.kg_v1_user_account_set_password_fragment, container, false);
      SkinManager.getInstance().applySkin(rootView, true);
      Bundle args = getArguments();
      if (null != args) {
        backVisible = args.getBoolean("ACTION_VIEW_VISIBLE", true);
        phoneNumber = args.getString("INPUT_PHONE_NUM");
      }
      bindViews();
    }
    return rootView;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DebugLog.e(TAG, "onCreate");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes any open progress dialog so it does not outlive the fragment.
    dismissProgressDialog();
  }

  private void bindViews() {
    backIcon = rootView.findViewById(R.id.icon_action_back);
    closeIcon = rootView.findViewById(R.id.icon_action_close);
    tipText = rootView.findViewById(R.id.phone_login_tip);
    verifyLayout = rootView.findViewById(R.id.phone_verify_layout);
    verifyInput = rootView.findViewById(R.id.phone_verify_input_et);
    sendVerifyView = rootView.findViewById(R.id.phone_send_verify);
    passwordInput = rootView.findViewById(R.id.phone_password_input_et);
    commitView = rootView.findViewById(R.id.user_phone_commit_tx);
    backIcon.setOnClickListener(this);
    closeIcon.setOnClickListener(this);
    sendVerifyView.setOnClickListener(this);
    commitView.setOnClickListener(this);
    backIcon.setVisibility(backVisible ? View.VISIBLE : View.GONE);
    verifyInput.addErrorWatcher(verifyWatcher);
    passwordInput.addErrorWatcher(passwordWatcher);
    // With no phone argument, the number comes from KgUserInfo and a code is requested at once.
    // With one, a code is treated as already sent, so only the countdown starts, showing 59s.
    if (TextUtils.isEmpty(phoneNumber)) {
      phoneNumber = KgUserInfo.getInstance().getBio();
      sendVerifyCode(phoneNumber);
      tipText.setText(getString(R.string.kg_user_account_set_password));
    } else {
      countdownSeconds = 59;
      sendVerifyView.setTextColor(ContextCompat.getColor(getContext(), R.color.poly_v2_text_color_sub));
      sendVerifyView.setText(countdownSeconds + "s");
      handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
      tipText.setText(getString(R.string.kg_user_phone_find_password_tip));
    }
    //默认选中验证码输入框
    verifyLayout.setActivated(true);

  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.icon_action_back) {
      // Both inputs are passed because either one may hold the keyboard focus.
      KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), passwordInput);
      KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), verifyInput);
      activity.onBackPressed();
    } else if (id == R.id.icon_action_close) {
      KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), passwordInput);
      KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), verifyInput);
      getActivity().finish();
    } else if (id == R.id.phone_send_verify) {
      onSendVerifyClick();
    } else if (id == R.id.user_phone_commit_tx) {
      // Until both watchers have marked their field valid the button does nothing; resetPassword
      // then applies the stricter validator checks.
      if (codeValid && passwordValid) {
        resetPassword(verifyInput.getText(), passwordInput.getText());
      }
    }
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  protected void handleMessage(Message msg) {
    // Messages can arrive after the fragment is detached, when its views and getString can no
    // longer be used, so they are dropped.
    if (!isAdded()) {
      return;
    }
    switch (msg.what) {
    // Both send outcomes start the same 59-second countdown. On failure the toast shows the
    // network error first, otherwise serverError, otherwise the generic send failure tip.
    case MSG_SEND_CODE_OK:
      countdownSeconds = 59;
      sendVerifyView.setTextColor(ContextCompat.getColor(getContext(), R.color.poly_v2_text_color_sub));
      sendVerifyView.setText(countdownSeconds + "s");
      handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
      dismissProgressDialog();
      break;
    case MSG_SEND_CODE_FAIL:
      countdownSeconds = 59;
      sendVerifyView.setTextColor(ContextCompat.getColor(getContext(), R.color.poly_v2_text_color_sub));
      sendVerifyView.setText(countdownSeconds + "s");
      handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
      dismissProgressDialog();
      if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
        PromptManager.getInstance().showTextToast(AppContextHolder.getAppContext(), getString(R.string.kg_common_network_error));
      } else {
        if (TextUtils.isEmpty(serverError)) {
          PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.kg_user_phone_captcha_send_fail_tip);
        } else {
          PromptManager.getInstance().showTextToast(AppContextHolder.getAppContext(), serverError);
        }
      }
      break;
    case MSG_COUNTDOWN:
      // Traced from 59, each tick lowers the count and reschedules, so the button shows 58s down
      // to 0s. The tick after 0s restores the red button and its label, about 60 seconds after the
      // start.
      if (countdownSeconds > 0) {
        countdownSeconds--;
        sendVerifyView.setTextColor(ContextCompat.getColor(getContext(), R.color.poly_v2_text_color_sub));
        sendVerifyView.setText(countdownSeconds + "s");
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
      } else {
        sendVerifyView.setSelected(false);
        sendVerifyView.setBackgroundResource(R.drawable.app_red_round_100_bg);
        sendVerifyView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        sendVerifyView.setText(getString(R.string.kg_user_account_find_password));
      }
      break;
    case MSG_RESET_OK:
      dismissProgressDialog();
      KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), passwordInput);
      PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.kg_user_phone_set_password_success_tip);
      activity.finish();
      break;
    case MSG_RESET_FAIL:
      // The error is set only when none is shown. The server text in msg.obj replaces the default
      // verify error when present; onFailure posts no text, so it gets the default.
      if (!verifyErrorShown) {
        verifyErrorShown = true;
        String error = getString(R.string.kg_user_phone_verify_error_tip);
        if (msg != null && !TextUtils.isEmpty((String) msg.obj)) {
          error = (String) msg.obj;
        }
        verifyInput.setError(error);
        verifyLayout.setActivated(false);
      }
      dismissProgressDialog();
      break;
    }
  }

  private void onSendVerifyClick() {
    DebugLog.i(TAG, "phone : " + phoneNumber);
    // Blocks a resend within 60 seconds of the last request. If the code was sent at t, a click at
    // t+30000 ms shows a toast and a click at t+60000 ms sends again. An elapsed time of 0 or a
    // clock set backwards also sends.
    if (System.currentTimeMillis() - lastSendTime > 0 && System.currentTimeMillis() - lastSendTime < 60 * 1000) {
      //再发提示
      PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.kg_user_phone_captcha_send_multiple_tip);
    } else {
      sendVerifyCode(phoneNumber);
    }

  }

  private void sendVerifyCode(String phoneNumber) {
    // The time and serverError are reset before the request, so the 60-second guard counts from
    // now and an older server message cannot appear for this attempt.
    lastSendTime = System.currentTimeMillis();
    serverError = null;
    showProgressDialog(getString(R.string.kg_user_phone_captcha_send_tip));
    UserProtocolController.sendVerifyCode(phoneNumber, TAG, new StringCallback() {
      @Override
      public void onSuccess(NetResponse<String> response) {
        if (isAdded()) {
          JSONObject jsonObject = null;
          try {
            jsonObject = new JSONObject(response.getBody());
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendPhoneVerifyCode onResponse jsonObject = " + jsonObject);
          }
          if (jsonObject != null) {
            // Success needs code A0000, msg ok and data.ret equal to 1. Any other reply, including
            // a body that fails to parse, falls through to MSG_SEND_CODE_FAIL.
            if ("A0000".equals(jsonObject.optString("code"))
                && "ok".equals(jsonObject.optString("msg"))) {

              JSONObject data = jsonObject.optJSONObject("data");
              if (data != null) {
                if (data.optInt("ret") == 1) {
                  if (sendVerifyView != null) {
                    verifyInput.setBackgroundResource(R.drawable.app_white_round_100_stroke_bg);
                    sendVerifyView.setSelected(true);
                  }
                  handler.sendEmptyMessage(MSG_SEND_CODE_OK);
                  return;
                }
              }
            }
            // Only a U0022 code keeps the server's msg text for the failure toast.
            if ("U0022".equals(jsonObject.optString("code"))) {
              serverError = jsonObject.optString("msg");
            }
          }
          handler.sendEmptyMessage(MSG_SEND_CODE_FAIL);
        }
      }

      @Override
      public void onFailure(NetException e) {
        if (isAdded()) {
          if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendPhoneVerifyCode onErrorResponse = " + e);
          }
          handler.sendEmptyMessage(MSG_SEND_CODE_FAIL);
        }
      }
    });
  }

  private void resetPassword(String code, String password) {
    // These local checks run before the progress dialog or any request. A bad code sets the verify
    // error, and a bad password sets the length tip.
    if (!PasswordValidator.isPin(code)) {
      verifyErrorShown = true;
      verifyInput.setError(getString(R.string.kg_user_phone_verify_error_tip));
      verifyLayout.setActivated(false);
      return;
    }
    if (!PasswordValidator.isAlphanumericPassword(password)) {
      passwordErrorShown = true;
      passwordInput.setError(getString(R.string.kg_user_phone_find_password_length_tip));
      return;
    }
    showProgressDialog(getString(R.string.kg_user_phone_find_password_reset_tip));
    // The password is sent as its MD5 digest from StringUtils.calcMd5, along with the phone number
    // and the code.
    String md5Str = StringUtils.calcMd5(password);
    UserProtocolController.registerByPhone(phoneNumber, code, md5Str, TAG, new StringCallback() {
      @Override
      public void onSuccess(NetResponse<String> response) {
        if (isAdded()) {
          JSONObject jsonObject = null;
          String msg = null;
          try {
            jsonObject = new JSONObject(response.getBody());
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendPhoneVerifyCode onResponse jsonObject = " + jsonObject);
          }
          if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            // msg is read before data is checked so the server text can travel in the failure
            // message. Success depends only on data.ret equal to 1, with no check of code.
            msg = jsonObject.optString("msg");
            if (data != null) {
              if (data.optInt("ret") == 1) {
                handler.sendEmptyMessage(MSG_RESET_OK);
                return;
              }
            }
          }
          Message message = Message.obtain();
          message.what = MSG_RESET_FAIL;
          message.obj = msg;
          handler.sendMessage(message);
        }
      }

      @Override
      public void onFailure(NetException e) {
        if (isAdded()) {
          DebugLog.i(TAG, "sendPhoneVerifyCode onErrorResponse = " + e.getMessage());
          handler.sendEmptyMessage(MSG_RESET_FAIL);
        }
      }
    });

  }

  /**
   * A new indeterminate dialog is created and shown only when none is showing, so overlapping
   * calls keep one dialog with its first text. An empty text falls back to R.string.loading, and
   * exceptions from creating or showing are caught and printed.
   */
  private ProgressDialog showProgressDialog(String progressMsg) {
    try {
      if (progressDialog == null || !progressDialog.isShowing()) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        if (TextUtils.isEmpty(progressMsg)) {
          progressMsg = getString(R.string.loading);
        }
        progressDialog.setMessage(progressMsg);
        progressDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return progressDialog;
  }

  private void dismissProgressDialog() {
    // The reference is cleared only after a dismiss. A dialog that exists but is not showing is
    // kept and gets replaced by the next show call.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  private ErrorWatcher passwordWatcher = new ErrorWatcher() {
    @Override
    public void onTextChanged(String textAfterInput) {
      if (!isAdded()) {
        return;
      }
      // For example, 5 characters leaves passwordValid false with no error shown, and 21 shows the
      // length tip. Going back to 20 clears the tip and marks the field valid.
      if (textAfterInput.length() >= 6 && textAfterInput.length() <= 20) {
        if (passwordErrorShown) {
          //清除错误状态
          passwordErrorShown = false;
          passwordInput.clearError();
        }
      }
      if (textAfterInput.length() > 20) {
        passwordErrorShown = true;
        passwordInput.setError(getString(R.string.kg_user_phone_find_password_length_tip));
      }
      if (textAfterInput.length() >= 6 && textAfterInput.length() <= 20) {
        passwordValid = true;
        if (codeValid) {
          commitView.setEnabled(true);
        }
      } else {
        passwordValid = false;
        if (codeValid) {
          commitView.setEnabled(false);
        }
      }
    }
  };

  private ErrorWatcher verifyWatcher = new ErrorWatcher() {
    @Override
    public void onTextChanged(String textAfterInput) {
      if (!isAdded()) {
        return;
      }
      // More than 4 characters shows the verify error once. Returning to 4 or fewer clears it, and
      // also clears an error set by resetPassword or by a failed reset.
      if (textAfterInput.length() > 4 && !verifyErrorShown) {
        verifyErrorShown = true;
        verifyInput.setError(getString(R.string.kg_user_phone_verify_error_tip));
        verifyLayout.setActivated(false);
      }
      if (textAfterInput.length() <= 4 && verifyErrorShown) {
        verifyErrorShown = false;
        verifyInput.clearError();
        verifyLayout.setActivated(true);
      }
      // Only exactly 4 characters is valid; any other length disables commit at once.
      if (textAfterInput.length() == 4) {
        codeValid = true;
        if (passwordValid) {
          commitView.setEnabled(true);
        }
      } else {
        codeValid = false;
        commitView.setEnabled(false);
      }

    }
  };


}
