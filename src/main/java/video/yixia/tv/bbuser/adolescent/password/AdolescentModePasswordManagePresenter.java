/*
 * Decides what the password page shows and what a submitted password does, based on a
 * PasswordManageMode built from the business type. Set and input-new pages forward the entry to a
 * confirm page. Close, change and enable pages check the entry against the helper's saved
 * password. The confirm page compares it with storedPassword from the previous step. Screens
 * opened for a result report back through handleActivityResult, which closes this page with the
 * same data, so a RESULT_OK from a later page also closes this one.
 */
package video.yixia.tv.bbuser.adolescent.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.adolescent.AdolescentModeHelper;
import app.adolescent.AdolescentSyncHelper;
import appcontext.AppContextHolder;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.adolescent.forget_password.AdolescentForgetPresenter;

public class AdolescentModePasswordManagePresenter extends AdolescentModePasswordManageContract.IPresenter {

    PasswordManageMode mode;

    /**
     * Password entered on the previous page and passed in through the arguments; only confirm mode
     * reads it.
     */
    String storedPassword;

    public AdolescentModePasswordManagePresenter(Context context, int businessType, AdolescentModePasswordManageContract.PasswordManageView view) {
        super(context, view);

        mode = new PasswordManageMode(businessType);
    }

    @Override
    void initView() {
        view.setTitle(mode.getTitle());
        view.setDescription(mode.getDescription());
        view.setNextText(mode.getButtonText());
        // The forget link shows only in the modes that check an existing password: close, change
        // and enable.
        view.setForgetVisible(mode.isInputRequired());
    }

    @Override
    void setStoredPassword(String storedPassword) {
        this.storedPassword = storedPassword;
    }

    @Override
    void onForgetPassword() {
        if (mode != null) {
            // The page's mode is stored in the static lastMode before the login screen opens, and
            // the value outlives this page.
            PasswordManageMode.lastMode = mode.getMode();
        }
        UserStatisticTracker.trackTeenSelectPageClick(1, 6, null);
        // Opened for a result with this fragment as host, so the outcome arrives in
        // handleActivityResult.
        AdolescentModeHelper.getInstance().openLoginForResult(view.getFragment());

    }

    @Override
    void onPasswordSubmit(String text) {
        // MODE_FORGET has no branch here, so a submit in that mode does nothing.
        int pageMode = mode.getMode();
        if (pageMode == PasswordManageMode.MODE_SET_PASSWORD) {
            // Set and input-new only pass the entry on; nothing is checked until the confirm step.
            AdolescentModeHelper.getInstance().openConfirmNewPassword(view.getFragment(), text);
        } else if (pageMode == PasswordManageMode.MODE_CLOSE) {
            if (TextUtils.equals(text, AdolescentModeHelper.getInstance().getPassword())) {
                view.finishWithOk();
            } else {
                view.showToast(AppContextHolder.getAppContext().getString(R.string.kg_user_phone_password_error_tip));
            }

        } else if (pageMode == PasswordManageMode.MODE_CHANGE) {
            if (TextUtils.equals(text, AdolescentModeHelper.getInstance().getPassword())) {
                // Clearing the forget flag lets the later confirm step take the branch that saves
                // and syncs the password.
                AdolescentForgetPresenter.Companion.setSForgetMode(false);
                AdolescentModeHelper.getInstance().openResetPassword(view.getFragment());

            } else {
                view.showToast(AppContextHolder.getAppContext().getString(R.string.kg_user_phone_password_error_tip));
            }

        } else if (pageMode == PasswordManageMode.MODE_INPUT_NEW) {
            AdolescentModeHelper.getInstance().openConfirmNewPassword(view.getFragment(), text);

        } else if (pageMode == PasswordManageMode.MODE_CONFIRM) {
            if (TextUtils.equals(storedPassword, text)) {
                // If the activity or its intent is missing, a matching entry does nothing and the
                // page stays open.
                if (view.getFragment().getActivity() != null && view.getFragment().getActivity().getIntent() != null) {
                    Bundle extras = view.getFragment().getActivity().getIntent().getExtras();
                    // Saved locally and synced only when the intent has extras and the forget flow
                    // is not running. Otherwise the new password is only returned as "newPassword"
                    // for the forget page to send to the server.
                    if (null != extras && !AdolescentForgetPresenter.Companion.getSForgetMode()) {
                        UserStatisticTracker.trackTeenSelectPageClick(1, AdolescentModeHelper.getInstance().isMonitoringEnabled() ? 5 : 4, null);
                        AdolescentModeHelper.getInstance().setPassword(text);
                        AdolescentSyncHelper.getInstance().syncConfigToServer();
                    }
                    Intent retData = new Intent();
                    retData.putExtra("newPassword", text);
                    view.finishWithIntent(retData);

                }


            } else {
                view.showToast(AppContextHolder.getAppContext().getString(R.string.kg_user_password_not_the_same));
            }

        } else if (pageMode == PasswordManageMode.MODE_ENABLE) {
            if (TextUtils.equals(AdolescentModeHelper.getInstance().getPassword(), text)) {
                view.finishWithOk();
            } else {
                view.showToast(AppContextHolder.getAppContext().getString(R.string.kg_user_phone_password_error_tip));
            }
        }

    }

    @Override
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the page open. A null intent still closes the page with
        // RESULT_OK.
        if (Activity.RESULT_OK == resultCode) {
            if (data == null) {
                view.finishWithOk();
            } else {
                view.finishWithIntent(data);
            }
        }
    }
}
