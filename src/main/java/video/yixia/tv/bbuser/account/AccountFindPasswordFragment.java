/*
 * Collects a phone number for password recovery, requests a reset verification code for it, and on
 * success opens the set-password screen inside UserMainActivity. The input watcher keeps the error
 * tip and the next button in step with the typed length. onNextClick validates the number and
 * calls sendPhoneVerifyCode, whose network callback only posts MSG_SEND_SUCCESS or
 * MSG_SEND_FAILURE, so all UI work happens in handleMessage. mPhoneTooLong is shared by the
 * watcher and onNextClick, and mErrorMessage carries the server's msg from the callback to the
 * failure branch.
 */
package video.yixia.tv.bbuser.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import video.yixia.tv.bbuser.extra.PasswordValidator;
import video.yixia.tv.bbuser.extra.UserProtocolController;
import video.yixia.tv.lab.device.KeyboardUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class AccountFindPasswordFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "AccountFindPasswordFragment";
    /**
     * Handler message codes posted by the reset-code callback and consumed in handleMessage.
     */
    private static final int MSG_SEND_SUCCESS = 1;
    private static final int MSG_SEND_FAILURE = 2;

    private Context mContext;
    private UserMainActivity mActivity;

    private View mRootView;
    /**
     * Read from ACTION_VIEW_VISIBLE in the arguments, defaulting to true when the key or the
     * arguments are missing; it decides whether the back icon is shown.
     */
    private boolean mBackVisible = true;
    private ImageView mBackIcon;
    private ImageView mCloseIcon;
    private ErrorTipEdittext mPhoneInput;

    private TextView mNextButton;

    /**
     * Server msg from the last unsuccessful response; it is cleared before each request so a stale
     * message is never shown, and null or empty falls back to the generic send-failure tip.
     */
    private String mErrorMessage;

    private ProgressDialog mProgressDialog;

    /**
     * True while the phone error tip is showing, so the tip is set once per error state instead of
     * on every keystroke.
     */
    private boolean mPhoneTooLong;

    private String mPhone;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        mActivity = (UserMainActivity) getActivity();
        // The root view is inflated once and kept across view recreation, so arguments are read
        // and views wired only on the first call; later calls return the same view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.kg_v1_user_account_find_password_fragment, container, false);
            SkinManager.getInstance().applySkin(mRootView, true);

            Bundle args = getArguments();
            if (args != null) {
                mBackVisible = args.getBoolean(UserMainActivity.ACTION_VIEW_VISIBLE, true);
                // May be null when the caller passed no number.
                mPhone = args.getString(UserMainActivity.INPUT_PHONE_NUM);
            }
            initViews();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the progress dialog from outliving the view; the skin attributes
        // registered by applySkin on the same root are released next.
        dismissProgressDialog();
        SkinManager.with(mRootView).cleanAttrs(true);
    }

    private void initViews() {

        mBackIcon = (ImageView) mRootView.findViewById(R.id.icon_action_back);
        mCloseIcon = (ImageView) mRootView.findViewById(R.id.icon_action_close);
        mPhoneInput = (ErrorTipEdittext) mRootView.findViewById(R.id.account_num_input_et);

        mNextButton = (TextView) mRootView.findViewById(R.id.user_phone_next_tx);

        mBackIcon.setOnClickListener(this);
        mCloseIcon.setOnClickListener(this);
        mNextButton.setOnClickListener(this);

        mBackIcon.setVisibility(mBackVisible ? View.VISIBLE : View.GONE);
        mPhoneInput.addErrorWatcher(mPhoneTextWatcher);
        mPhoneInput.setText(mPhone);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        if (viewId == R.id.icon_action_back) {
            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), mPhoneInput);
            mActivity.onBackPressed();
        } else if (viewId == R.id.icon_action_close) {
            KeyboardUtils.hideKeyboard(getActivity().getApplicationContext(), mPhoneInput);
            getActivity().finish();
        } else if (viewId == R.id.user_phone_next_tx){
            onNextClick();
        }
    }


    /**
     * Returning false lets UserMainActivity run its own back handling, popping the stack or
     * finishing.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {

        // Messages can arrive after the fragment is detached, and getString throws on a detached
        // fragment, so they are dropped here.
        if (!isAdded()) {
            return;
        }

        switch (msg.what) {
            case MSG_SEND_SUCCESS:
                dismissProgressDialog();
                // The number is read from the input again and handed to AccountSetPasswordFragment
                // under INPUT_PHONE_NUM.
                mPhone = mPhoneInput.getText();
                Bundle bundle = new Bundle();
                bundle.putString(UserMainActivity.INPUT_PHONE_NUM, mPhone);
                mActivity.setContentFragment(AccountSetPasswordFragment.class,
                        UserMainActivity.ACCOUNT_SET_PASSWORD_FRAGMENT, bundle);
                break;
            case MSG_SEND_FAILURE:
                dismissProgressDialog();
                // Tip priority: the network error when offline, then the generic send-failure tip
                // when the server gave no msg, otherwise the server's own msg.
                if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(),getString(R.string.kg_common_network_error));
                } else if (TextUtils.isEmpty(mErrorMessage)) {
                    PromptManager.getInstance().showToastById(AppContextHolder.getContext(),R.string.kg_user_phone_captcha_send_fail_tip);
                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(),mErrorMessage);
                }
                break;
        }
    }


    private void onNextClick() {
        mPhone = mPhoneInput.getText();
        DebugLog.i(TAG, "phone : " + mPhone);
        // A valid number starts the request; an invalid one shows the error tip once, reusing
        // mPhoneTooLong as the shown-flag, which the watcher clears on the next edit that leaves
        // 11 characters or fewer.
        if (PasswordValidator.isPhoneNumber(mPhone)) {
            sendPhoneVerifyCode(mPhone);
        } else if (!mPhoneTooLong) {
            mPhoneTooLong = true;
            mPhoneInput.setError(getString(R.string.kg_user_phone_error_tip));
        }
    }


    private void sendPhoneVerifyCode(String phone) {
        // Reset so a transport failure for this request does not show the msg from an earlier
        // response.
        mErrorMessage = null;
        showProgressDialog("");
        UserProtocolController.sendResetCode(phone, TAG, new StringCallback() {

            @Override
            public void onSuccess(NetResponse<String> response) {
                // The callback can run after the fragment is detached; nothing is posted then, and
                // the progress dialog is left to onDestroyView.
                if (isAdded()) {
                    JSONObject jObj = null;
                    try {
                        // A body that is not valid JSON, or a null body, leaves jObj null, which
                        // goes straight to MSG_SEND_FAILURE with mErrorMessage still null.
                        jObj = new JSONObject(response.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "sendPhoneVerifyCode onResponse jsonObject = " + jObj);
                    }
                    if (null != jObj) {
                        String code = jObj.optString("code");
                        String msg = jObj.optString("msg");
                        // Success needs code "A0000", msg "ok", a data object and data.ret equal
                        // to 1; for example code "A0000", msg "ok" with ret 0 falls through to
                        // failure and shows "ok" as the tip.
                        if ("A0000".equals(code) && "ok".equals(msg)) {

                            JSONObject dataJObj = jObj.optJSONObject("data");
                            if (null != dataJObj) {
                                int ret = dataJObj.optInt("ret");
                                if (ret == 1) {
                                    mHandler.sendEmptyMessage(MSG_SEND_SUCCESS);
                                    return;
                                }
                            }

                        }
                        // optString returns an empty string when msg is absent, which
                        // handleMessage treats as no message.
                        mErrorMessage = jObj.optString("msg");

                    }
                    mHandler.sendEmptyMessage(MSG_SEND_FAILURE);
                }

            }

            @Override
            public void onFailure(NetException e) {
                if (isAdded()) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "sendPhoneVerifyCode onErrorResponse = " + e.getMessage());
                    }
                    // Transport failures leave mErrorMessage null, so the user sees either the
                    // network tip or the generic send-failure tip.
                    mHandler.sendEmptyMessage(MSG_SEND_FAILURE);
                }

            }

        });
    }

    /**
     * Exceptions from creating or showing the dialog are swallowed, and the field is returned as
     * it stands afterwards.
     */
    private ProgressDialog showProgressDialog(String content) {
        try {
            // A dialog that is already showing is reused, and its message is set only when it is
            // created.
            if (null == mProgressDialog || !mProgressDialog.isShowing()) {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setIndeterminate(true);
                String mtips = TextUtils.isEmpty(content) ? getString(R.string.loading)
                        : content;
                mProgressDialog.setMessage(mtips);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mProgressDialog;
    }

    private void dismissProgressDialog() {
        // The field is cleared only after an actual dismiss, so a dialog that exists but is not
        // showing is kept until a new one replaces it.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 电话号码输入监听
     */
    private ErrorWatcher mPhoneTextWatcher = new ErrorWatcher() {

        @Override
        public void onTextChanged(String text) {

            if (!isAdded()) {
                return;
            }

            // Going past 11 characters sets the error once; coming back to 11 or fewer clears it,
            // including an error set by onNextClick.
            if ((text.length() > 11) && !mPhoneTooLong) {
                mPhoneTooLong = true;
                mPhoneInput.setError(getString(R.string.kg_user_phone_error_tip));
            }

            if ((text.length() <= 11) && mPhoneTooLong) {
                mPhoneTooLong = false;
                mPhoneInput.clearError();
            }

            // Next is enabled only at exactly 11 characters; for example 10 or 12 keep it
            // disabled, whatever the validator would say.
            if (text.length() == 11) {
                mNextButton.setEnabled(true);
            } else {
                mNextButton.setEnabled(false);
            }
        }
    };
}
