/*
 * Binds a phone number in a dialog: the user enters a number, requests a verification code, then
 * submits the code. Network callbacks from UserProtocolController never touch views directly. They
 * post MSG_* messages to PhoneBindHandler, whose dispatchMessage updates the button, tips and
 * progress dialog. Three pieces of state are shared between requests and messages: lastSendTime
 * enforces a 60-second gap between code requests, countdownSeconds drives the "(Ns)" label on the
 * send button, and progressDialog holds at most one progress dialog at a time. Every show and
 * click is logged with from 2 and type 5. Closing or destroying the dialog resets the feed player
 * mode to -1.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcontext.AppContextHolder;

import com.pelteno.prompt.PromptManager;
import com.app.v1.deliver.EventBuilder;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.PasswordValidator;
import video.yixia.tv.bbuser.extra.UserProtocolController;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class RedpacketPhoneBindDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG_PHONE_BIND_DIALOG = "RedpacketPhoneBindDialog";

    /**
     * Message kinds posted by the network callbacks and handled in dispatchMessage.
     */
    private static final int MSG_CODE_SENT = 1;
    private static final int MSG_SEND_FAILED = 2;
    private static final int MSG_COUNTDOWN_TICK = 3;
    private static final int MSG_BIND_SUCCESS = 4;
    private static final int MSG_BIND_FAILED = 5;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private TextView submitButton;
    private ImageView closeIcon;

    /**
     * Created in onCreate, before any request can be sent, so callbacks always have a handler to
     * post to.
     */
    private PhoneBindHandler messageHandler;

    /**
     * Starts at 0, so the first code request always passes the 60-second check.
     */
    private long lastSendTime = 0;
    /**
     * Seconds left before the send button is enabled again. It is set to 59 after each send
     * attempt and decremented once per tick.
     */
    private int countdownSeconds = 0;
    /**
     * Non-null only between showProgress and hideProgress. showProgress reuses an existing
     * instance instead of creating a second one.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the window animation is set here; size comes from the layout and the Dialog_Common
        // style.
        try {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
                wlp.windowAnimations = android.R.style.Animation_Dialog;
            }
        } catch (Exception e) {

        }
    }

    /**
     * The activity must be a FragmentActivity. A new dialog is added unless one under the same tag
     * is already visible.
     */
    public static void launch(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment tag = fm.findFragmentByTag(TAG_PHONE_BIND_DIALOG);
        if (tag != null && tag.isVisible()) {
            return;
        }

        new RedpacketPhoneBindDialog().show(fm, TAG_PHONE_BIND_DIALOG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_Common);
        messageHandler = new PhoneBindHandler(this);
        // Sent on every onCreate, including when the fragment is recreated.
        new EventBuilder().addParam("from", "2")
                .addParam("type", "5")
                .setEventName("red_popup_show")
                .send();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press logs the close click (area 2) and dismisses, instead of the plain cancel
        // behaviour.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                new EventBuilder().addParam("from", "2")
                        .addParam("type", "5")
                        .addParam("area", "2")
                        .setEventName("red_popup_click")
                        .send();
                dismiss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View redPacketDialogView = inflater.inflate(R.layout.ui_redpacket_phone_bind_dialog, container, false);
        initViews(redPacketDialogView);
        return redPacketDialogView;
    }

    private void initViews(View redPacketDialogView) {
        phoneEdit = (EditText) redPacketDialogView.findViewById(R.id.redpacket_phone_edit_view);
        codeEdit = (EditText) redPacketDialogView.findViewById(R.id.redpacket_verification_code_edit_view);
        sendCodeButton = (TextView) redPacketDialogView.findViewById(R.id.redpacket_verification_code_send_btn);
        submitButton = (TextView) redPacketDialogView.findViewById(R.id.redpacket_submit_btn);
        closeIcon = (ImageView) redPacketDialogView.findViewById(R.id.icon_action_close);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Context context = getContext();
        // Clicks are ignored while the fragment is not attached to an Activity context.
        if (context == null || !(context instanceof Activity)) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG_PHONE_BIND_DIALOG, " context is null or not Activity");
            }
            return;
        }

        if (id == R.id.icon_action_close) {
            new EventBuilder().addParam("from", "2")
                    .addParam("type", "5")
                    .addParam("area", "2")
                    .setEventName("red_popup_click")
                    .send();
            dismiss();
        } else if (id == R.id.redpacket_verification_code_send_btn) {
            // The send-code and submit taps both log area 1; only the close icon logs area 2.
            new EventBuilder().addParam("from", "2")
                    .addParam("type", "5")
                    .addParam("area", "1")
                    .setEventName("red_popup_click")
                    .send();
            requestVerifyCode();
        } else if (id == R.id.redpacket_submit_btn) {
            new EventBuilder().addParam("from", "2")
                    .addParam("type", "5")
                    .addParam("area", "1")
                    .setEventName("red_popup_click")
                    .send();
            phoneEdit.clearFocus();
            codeEdit.clearFocus();
            // Passes the raw field text; all validation happens in submitPhoneBind.
            submitPhoneBind(phoneEdit.getText().toString(), codeEdit.getText().toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时，重置播放器状态
        FeedPlayerManager.getInstance().setPlayerMode(-1);
    }

    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString();
        DebugLog.i(TAG_PHONE_BIND_DIALOG, "phone : " + phone);
        // An invalid number shows an error tip and sends nothing.
        if (PasswordValidator.isPhoneNumber(phone)) {
            // Elapsed time since the last attempt. For example, with lastSendTime at t=0, a tap at
            // t=45s gives 45000 < 60000 and shows the repeat tip, while a tap at t=61s proceeds.
            // The time is stamped on every attempt, including failed ones.
            long sendTime = System.currentTimeMillis() - lastSendTime;
            if (sendTime < 60 * 1000) {
                PromptManager.getInstance().showTip(AppContextHolder.getContext(), video.yixia.tv.bbuser.R.string.kg_user_phone_captcha_send_multiple_tip);
            } else {
                phoneEdit.clearFocus();
                codeEdit.requestFocus();
                sendVerifyCode(phone);
            }
        } else {
            PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), getString(video.yixia.tv.bbuser.R.string.kg_user_phone_error_tip));
        }
    }

    /**
     * Stamps the send time and disables the button before the request. The button is enabled again
     * only when the countdown in dispatchMessage reaches 0.
     */
    private void sendVerifyCode(String phone) {
        lastSendTime = System.currentTimeMillis();
        sendCodeButton.setEnabled(false);
        showProgress(AppContextHolder.getContext().getString(video.yixia.tv.bbuser.R.string.kg_user_phone_captcha_send_tip), false);
        UserProtocolController.sendVerifyCode(phone, TAG_PHONE_BIND_DIALOG, new StringCallback() {

            @Override
            public void onSuccess(NetResponse<String> response) {
                // Callbacks can arrive after the dialog is detached; they return before touching
                // the handler or resources.
                if (!isAdded()) return;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.getBody());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG_PHONE_BIND_DIALOG, "sendPhoneVerifyCode onResponse jsonObject = " + jsonObject);
                }
                if (jsonObject != null) {
                    // Success needs all three: code "A0000", msg "ok", and data.ret equal to 1.
                    // Any other reply counts as a failure.
                    if ("A0000".equals(jsonObject.optString("code"))
                            && "ok".equals(jsonObject.optString("msg"))
                            && jsonObject.optJSONObject("data").optInt("ret") == 1) {
                        messageHandler.sendEmptyMessage(MSG_CODE_SENT);
                    } else {
                        // Code "U0022" carries the repeated-send tip text. Other failures post no
                        // text, so dispatchMessage falls back to the generic send-failure tip.
                        if ("U0022".equals(jsonObject.optString("code"))) {
                            Message message = messageHandler.obtainMessage(MSG_SEND_FAILED,
                                    AppContextHolder.getContext().getString(video.yixia.tv.bbuser.R.string.kg_user_phone_captcha_send_multiple_tip_3));
                            messageHandler.sendMessage(message);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SEND_FAILED);
                        }
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_SEND_FAILED);
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (!isAdded()) return;
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG_PHONE_BIND_DIALOG, "sendPhoneVerifyCode onErrorResponse = " + e.getMessage());
                }
                // A network failure carries the send-failure tip as the message text.
                Message message = messageHandler.obtainMessage(MSG_SEND_FAILED,
                        getString(R.string.kg_user_phone_captcha_send_fail_tip));
                messageHandler.sendMessage(message);
            }
        });
    }

    /**
     * Validates the phone number first, then the code format. Either failure only shows a tip,
     * with no progress dialog and no request.
     */
    private void submitPhoneBind(final String phone, String verify) {
        if (!PasswordValidator.isPhoneNumber(phone)) {
            PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), getString(video.yixia.tv.bbuser.R.string.kg_user_phone_error_tip));
        } else if (!PasswordValidator.isPin(verify)) {
            PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), getString(video.yixia.tv.bbuser.R.string.kg_user_phone_verify_error_tip));
        } else {
            showProgress(AppContextHolder.getContext().getString(R.string.loading), false);
            UserProtocolController.bindPhone(phone, verify, TAG_PHONE_BIND_DIALOG, new StringCallback() {

                @Override
                public void onSuccess(NetResponse<String> response) {
                    if (!isAdded()) return;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG_PHONE_BIND_DIALOG, "sendPhoneVerifyCode onResponse jsonObject = " + jsonObject);
                    }
                    if (jsonObject != null) {
                        try {
                            // Any code other than "A0000" forwards the server msg as the failure
                            // text and tracks the change with status 1.
                            if (!"A0000".equals(jsonObject.optString("code"))) {
                                Message message = messageHandler.obtainMessage();
                                message.what = MSG_BIND_FAILED;
                                message.obj = jsonObject.optString("msg");
                                messageHandler.sendMessage(message);
                                UserStatisticTracker.trackAccountChange(4, phone, 1,
                                        jsonObject.optString("msg"));
                                return;
                            }
                            // getJSONObject and getString throw when a key is missing; the catch
                            // tracks the exception text, and control falls through to the generic
                            // failure. getString also coerces a numeric ret of 1 to "1".
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (TextUtils.equals("1", dataObject.getString("ret"))) {
                                Message message = Message.obtain();
                                message.what = MSG_BIND_SUCCESS;
                                message.obj = phone;
                                messageHandler.sendMessage(message);
                                UserStatisticTracker.trackAccountChange(4, phone, 0, "");
                                return;
                            }
                        } catch (Exception e) {
                            UserStatisticTracker.trackAccountChange(4, phone, 1, e.getMessage());
                        }
                    }
                    // Reached on unparsable bodies, thrown exceptions, or a ret other than "1".
                    // The message has no text, so the fixed mismatch tip is shown.
                    messageHandler.sendEmptyMessage(MSG_BIND_FAILED);
                }

                @Override
                public void onFailure(NetException e) {
                    // As in the send callback, replies for a detached dialog are dropped; in that
                    // case, the account change is not tracked either.
                    if (!isAdded()) return;
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG_PHONE_BIND_DIALOG, "sendPhoneVerifyCode onErrorResponse = " + e);
                    }
                    messageHandler.sendEmptyMessage(MSG_BIND_FAILED);
                    UserStatisticTracker.trackAccountChange(4, phone, 1, e.toString());
                }
            });
        }
    }

    /**
     * Creates and shows a dialog only if none exists; otherwise it returns the existing one
     * without changing its message. It is never cancelable by back, and both callers pass false
     * for outside touches. It may return null if the fragment is not added.
     */
    protected ProgressDialog showProgress(String msg, boolean cancel) {
        try {
            if (progressDialog == null) {
                if (isAdded()) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(cancel);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(msg);
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressDialog;
    }

    /**
     * 结束请求动画
     */
    protected void hideProgress() {
        // Clearing the field lets the next showProgress build a new dialog; calling this with none
        // showing does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void dispatchMessage(Message message) {
        // Messages still queued after the dialog is removed, such as countdown ticks, are dropped
        // here.
        if (!isAdded()) return;
        switch (message.what) {
            case MSG_CODE_SENT:
                // Starts the countdown. The label reads "(59s)" and one tick per second takes it
                // down to "(0s)". The following tick, about 60 seconds after the send, restores
                // the text and enables the button, which matches the 60-second throttle.
                countdownSeconds = 59;
                sendCodeButton.setText("(" + countdownSeconds + "s)");
                messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
                hideProgress();
                break;

            case MSG_SEND_FAILED:
                // Failures start the same countdown, so the button stays disabled for the same 60
                // seconds.
                countdownSeconds = 59;
                sendCodeButton.setText("(" + countdownSeconds + "s)");
                messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
                // When offline, this returns before hideProgress. The first countdown tick, one
                // second later, hides the progress dialog.
                if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), getString(video.yixia.tv.bbuser.R.string.kg_common_network_error));
                    return;
                }

                // Null when the failure was posted with sendEmptyMessage, which selects the
                // generic tip below.
                String errorMsg = (String) message.obj;

                if (TextUtils.isEmpty(errorMsg)) {
                    PromptManager.getInstance().showTip(AppContextHolder.getContext(), video.yixia.tv.bbuser.R.string.kg_user_phone_captcha_send_fail_tip);
                } else {
                    PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), errorMsg);
                }
                hideProgress();
                break;

            case MSG_COUNTDOWN_TICK:
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    sendCodeButton.setText("(" + countdownSeconds + "s)");
                    messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
                } else {
                    sendCodeButton.setText(getString(video.yixia.tv.bbuser.R.string.kg_user_phone_send_verify));
                    sendCodeButton.setEnabled(true);
                }
                // Called on every tick; it does nothing once the progress dialog is gone.
                hideProgress();
                break;

            case MSG_BIND_SUCCESS:
                // Shows a fixed reward text, then closes the dialog.
                PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), "填写成功，0.5元奖金已经放入你的零钱账号，请查收");
                hideProgress();
                dismiss();
                break;

            case MSG_BIND_FAILED:
                // An offline state takes precedence over any server text. A null or non-String obj
                // shows the fixed mismatch text. An empty server msg is still a String and is
                // shown as is.
                hideProgress();
                if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), getString(video.yixia.tv.bbuser.R.string.kg_common_network_error));
                } else if (message.obj == null || !(message.obj instanceof String)) {
                    PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), "你填写的验证码和手机不匹配，请重试");
                } else {
                    PromptManager.getInstance().showTextTip(AppContextHolder.getContext(), (String) message.obj);
                }
                break;
        }
    }

    /**
     * Static and holding the dialog weakly, so queued messages, such as delayed ticks, do not keep
     * a closed dialog alive. Created in onCreate, it runs on that thread's looper.
     */
    private static class PhoneBindHandler extends Handler {

        WeakReference<RedpacketPhoneBindDialog> dialogRef;

        PhoneBindHandler(RedpacketPhoneBindDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            RedpacketPhoneBindDialog dialog = dialogRef.get();
            // Messages are dropped once the dialog is collected or no longer added.
            if (dialog != null && dialog.isAdded()) {
                dialog.dispatchMessage(msg);
            }
        }
    }
}
