/*
 * Runs a phone-binding screen: the user enters a number, asks for a code, then submits both. The
 * request backend is chosen once in onCreate from the byRedPacket extra, and requests carry TAG so
 * onDestroy can cancel them. ApiCallback turns each server reply into onDone or onFailed. Sending
 * a code starts a once-a-second countdown on the main-thread handler that keeps the send button
 * disabled, and a successful bind stores the number locally and returns it as the result.
 */
package video.yixia.tv.bbuser.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelteno.prompt.PromptManager;
import com.pelteno.view.ErrorTipEdittext;

import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.base.UserBaseActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.PasswordValidator;

/**
 * Binds a phone number to the account: a code goes to the phone, the number and the code go to
 * the server (through the red-packet task server when started with byRedPacket). The optional
 * title extra replaces the title; the bound number comes back as the extra named after this
 * class.
 */
public class UserBindPhoneDialogActivity extends UserBaseActivity implements View.OnClickListener {

    private static final String TAG = "UserBindPhoneDialogActivity";
    /**
     * The label shows (59s) at once and ticks down to (0s); one more tick a second later
     * re-enables the button, about 60 seconds after the code went out.
     */
    private static final int COUNTDOWN_SECONDS = 59;

    private PhoneAccountApi accountApi;
    private ErrorTipEdittext phoneInput;
    private ErrorTipEdittext verifyInput;
    private TextView sendVerifyView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int countdown;

    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every second while countdown is positive; the last pass restores the
            // label and re-enables sending instead of reposting, which ends the loop.
            if (countdown > 0) {
                countdown--;
                sendVerifyView.setText("(" + countdown + "s)");
                handler.postDelayed(this, 1000);
            } else {
                sendVerifyView.setEnabled(true);
                sendVerifyView.setText(R.string.kg_user_phone_dialog_send_verify_tip);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_v1_user_phone_bind_ui);
        Intent intent = getIntent();
        // Every later send, submit and reply check goes through this same accountApi, so the
        // success and error parsing always matches the backend that was called.
        accountApi = intent.getBooleanExtra("byRedPacket", false) ? new NetGoAccountApi() : new BbUserAccountApi();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.phone_bind_title)).setText(title);
        }
        phoneInput = (ErrorTipEdittext) findViewById(R.id.phone_num_input_et);
        verifyInput = (ErrorTipEdittext) findViewById(R.id.phone_verify_input_et);
        sendVerifyView = (TextView) findViewById(R.id.phone_send_verify);
        sendVerifyView.setOnClickListener(this);
        findViewById(R.id.user_phone_commit_tx).setOnClickListener(this);
        findViewById(R.id.icon_action_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click, close included, so both request branches check the same trimmed
        // text.
        String phone = phoneInput.getText().trim();
        if (id == R.id.icon_action_close) {
            finish();
        } else if (id == R.id.phone_send_verify) {
            if (!PasswordValidator.isPhoneNumber(phone)) {
                phoneInput.setError(getString(R.string.kg_user_phone_error_tip));
                return;
            }
            // Disabled before the request so repeated taps can't send several codes; onFailed
            // re-enables it, while onDone leaves it off until the countdown ends.
            sendVerifyView.setEnabled(false);
            accountApi.sendVerifyCode(phone, TAG, new ApiCallback() {
                @Override
                void onDone() {
                    countdown = COUNTDOWN_SECONDS;
                    sendVerifyView.setText("(" + countdown + "s)");
                    handler.postDelayed(countdownTick, 1000);
                }

                @Override
                void onFailed(String message) {
                    sendVerifyView.setEnabled(true);
                    showMessage(message, R.string.kg_user_phone_captcha_send_fail_tip);
                }
            });
        } else if (id == R.id.user_phone_commit_tx) {
            final String code = verifyInput.getText().trim();
            if (!PasswordValidator.isPhoneNumber(phone)) {
                phoneInput.setError(getString(R.string.kg_user_phone_error_tip));
                return;
            }
            if (!PasswordValidator.isPin(code)) {
                verifyInput.setError(getString(R.string.kg_user_phone_verify_error_tip));
                return;
            }
            final String boundPhone = phone;
            accountApi.resetPassword(phone, code, TAG, new ApiCallback() {
                @Override
                void onDone() {
                    // Saved into the local user info before the result is set, so it already holds
                    // the number when the caller receives RESULT_OK.
                    KgUserInfo.getInstance().setBio(boundPhone);
                    KgUserInfo.getInstance().setSubscribed(true);
                    Intent data = new Intent();
                    // The result's key is TAG, the class's name.
                    data.putExtra(TAG, boundPhone);
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                void onFailed(String message) {
                    showMessage(message, R.string.kg_common_network_error);
                }
            });
        }
    }

    private void showMessage(String message, int fallbackRes) {
        // Skipped once the screen is finishing; a blank server message falls back to the given
        // string resource.
        if (!isFinishing()) {
            PromptManager.getInstance().showToast(this, TextUtils.isEmpty(message) ? getString(fallbackRes) : message);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the runnable never touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Cancels requests sent under TAG, once with each of the second arguments 0 and 200.
        NetGo.cancel(TAG, 0);
        NetGo.cancel(TAG, 200);
        super.onDestroy();
    }

    /** Reads the server's answer with the chosen API: done, or failed with its message. */
    private abstract class ApiCallback extends StringCallback {

        abstract void onDone();

        abstract void onFailed(String message);

        @Override
        public void onSuccess(NetResponse<String> response) {
            // A reply arriving after finish is dropped, so neither path touches the closed screen.
            if (isFinishing()) {
                return;
            }
            try {
                JSONObject json = new JSONObject(response.getBody());
                if (accountApi.isSuccess(json)) {
                    onDone();
                } else {
                    onFailed(accountApi.getErrorMessage(json));
                }
            } catch (JSONException | NullPointerException e) {
                onFailed(null);
            }
        }

        @Override
        public void onFailure(NetException exception) {
            // Network failures likewise carry no message, so the caller's fallback string is
            // shown.
            if (!isFinishing()) {
                onFailed(null);
            }
        }
    }
}
