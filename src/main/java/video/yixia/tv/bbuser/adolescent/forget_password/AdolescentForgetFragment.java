/*
 * Drives the forgotten-password screen's inputs. Typing in either field asks the presenter to
 * recheck both fields, and the send view's listener checks the phone number locally before asking
 * the presenter for an SMS. The next button passes the phone and code to the presenter's
 * confirmClick. The presenter answers through the IView callbacks, and the sending flag ties a
 * send in progress to the error or success callback that ends it. Results of pages started for
 * this fragment come back through onActivityResult and go on to the presenter, and a reset success
 * closes the activity with RESULT_OK.
 */
package video.yixia.tv.bbuser.adolescent.forget_password;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pelteno.prompt.PromptManager;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.base.BaseFragment2;
import video.yixia.tv.bbuser.extra.PasswordValidator;

/**
 * The forgotten adolescent-mode password page (UserFragmentActivity type 20): the phone bound to
 * the account gets a code; with the code the guardian sets a new password on the password pages,
 * and the presenter sends it to the server.
 */
public class AdolescentForgetFragment extends BaseFragment2 implements AdolescentForgetContract.IView,
        View.OnClickListener, TextWatcher {

    private static final int COUNTDOWN_SECONDS = 60;

    private EditText phoneInput;
    private EditText vercodeInput;
    private VercodeSendView sendView;
    private View nextButton;
    private AdolescentForgetPresenter presenter;
    /**
     * True only between a valid send click and its outcome, so showError sets the send view to
     * retry only for a failed SMS request, never for errors from the confirm step.
     */
    private boolean sending;

    @Override
    protected void initViews(View view) {
        // Created here rather than in a constructor, so it stays null if the view is never built;
        // onDestroy checks for that.
        presenter = new AdolescentForgetPresenter(getContext(), this);
        phoneInput = view.findViewById(R.id.edit_phone);
        vercodeInput = view.findViewById(R.id.edit_vercode);
        sendView = view.findViewById(R.id.send_view);
        nextButton = view.findViewById(R.id.btn_next);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Stays disabled until a call to setConfirmEnabled(true), the only other place that
        // changes it.
        nextButton.setEnabled(false);
        phoneInput.addTextChangedListener(this);
        vercodeInput.addTextChangedListener(this);
        sendView.setOnSendListener(new VercodeSendView.OnSendListener() {
            @Override
            public void onSendClick() {
                String phone = phoneInput.getText().toString().trim();
                // An invalid number only shows the tip: sending is still false at this point, so
                // showError leaves the send view as it is.
                if (!PasswordValidator.isPhoneNumber(phone)) {
                    showError(getString(R.string.kg_user_phone_error_tip));
                    return;
                }
                sending = true;
                sendView.setStatus(VercodeSendView.STATUS_SENDING);
                presenter.requestSendSms(phone);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adolescent_forget_fragment;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            getActivity().finish();
        } else if (id == R.id.btn_next) {
            presenter.confirmClick(phoneInput.getText().toString().trim(), vercodeInput.getText().toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read on each change, whichever one fired, so the check always sees the
        // current pair.
        presenter.checkInput(phoneInput.getText().toString().trim(), vercodeInput.getText().toString().trim());
    }

    @Override
    public void showError(String msg) {
        if (sending) {
            sending = false;
            sendView.setStatus(VercodeSendView.STATUS_RETRY);
        }
        PromptManager.getInstance().showToast(getContext(), msg);
    }

    @Override
    public void showSuccess(String msg) {
        PromptManager.getInstance().showToast(getContext(), msg);
    }

    @Override
    public void onSendSmsSuccess() {
        sending = false;
        // A successful send ends the sending state and starts the send view's 60-second countdown.
        sendView.startCountdown(COUNTDOWN_SECONDS);
    }

    @Override
    public void onResetPasswordSuccess() {
        // The callback can arrive after the fragment has left its activity; in that case no result
        // is set and nothing is finished.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public Fragment getForgetMode() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the framework's own handling, so the presenter can act on results of
        // pages it opened against this fragment through getForgetMode.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
