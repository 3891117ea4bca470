/*
 * Hosts the adolescent-mode password page as a passive view for
 * AdolescentModePasswordManagePresenter. The business_type argument selects the mode and creates
 * the presenter in onCreate. initViews then wires the clicks and the text watcher and lets the
 * presenter fill in the texts. Submit and forget clicks, and results from screens the presenter
 * opens, go back to the presenter, which closes the page with finishWithOk or finishWithIntent.
 * EventBus subscriptions, registered in onCreate and removed in onDestroy, can also close the page
 * or restart the forget flow.
 */
package video.yixia.tv.bbuser.adolescent.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import common.model.PlaybackEvent;

import com.pelteno.prompt.PromptManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import app.adolescent.AdolescentModeHelper;
import adolescentevent.AdolescentModeEvent;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.adolescent.service.AdolescentModeMonitorService;
import video.yixia.tv.bbuser.base.BaseFragment2;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 青少年模式密码管理Fragment
 * 包括开启、关闭、页面验证、修改密码的设置
 */
public class AdolescentModePasswordManageFragment extends BaseFragment2 implements TextWatcher,
        View.OnClickListener, AdolescentModePasswordManageContract.PasswordManageView {

    private TextView titleView;
    private TextView descriptionView;
    private EditText inputView;
    private TextView nextButton;
    private TextView forgetView;
    private AdolescentModePasswordManagePresenter presenter;

    /**
     * Mode code taken from the arguments; onCreate and onDestroy also check it directly for the
     * enable-mode side effects.
     */
    private int businessType;

    /**
     * Only a disable event counts; in any mode other than MODE_ENABLE it closes the page with
     * RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescentModeStatusChanged(AdolescentModeEvent event) {
        if (event.isEnabled()) {
            return;
        }
        if (businessType != PasswordManageMode.MODE_ENABLE) {
            finishWithOk();
        }
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginEvent(PlaybackEvent byEvent) {
        // A position-0 event that arrives while the page is in close mode restarts the
        // forget-password flow through the presenter.
        if (byEvent.getPosition() == 0) {
            if (presenter != null && presenter.mode.getMode() == PasswordManageMode.MODE_CLOSE) {
                presenter.onForgetPassword();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the base onCreate and before the arguments are read.
        AdolescentModeMonitorService.cancelAlarms(getContext());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        readArguments();
        if (businessType == PasswordManageMode.MODE_ENABLE) {
            // Static flag that is raised only in enable mode; onDestroy clears it for every mode.
            AdolescentModeHelper.suppressTransferPage = true;
        }

        UserStatisticTracker.trackTeenSelectPageShow(1, 2);
    }

    @Override
    protected void initViews(View view) {
        // The skin is applied to the whole tree before the views are looked up.
        SkinManager.getInstance().applySkin(view, true);

        titleView = (TextView) view.findViewById(R.id.user_adolescent_mode_manage_password_title);
        descriptionView = (TextView) view.findViewById(R.id.user_adolescent_mode_manage_password_description);
        inputView = (EditText) view.findViewById(R.id.user_adolescent_mode_manage_password_input_text);
        nextButton = (TextView) view.findViewById(R.id.user_adolescent_mode_manage_password_next_text);
        forgetView = (TextView) view.findViewById(R.id.user_adolescent_mode_forget_password_text);

        nextButton.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        inputView.addTextChangedListener(this);
        // presenter is null when the arguments were missing. initView runs last so that its
        // setters find every view already bound.
        if (presenter != null) {
            presenter.initView();
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments no presenter is created and the host activity is finished.
        if (bundle != null) {
            // A missing business_type means MODE_SET_PASSWORD. The stored password is the one
            // passed from the previous step; the presenter compares against it only in confirm
            // mode.
            businessType = bundle.getInt("business_type", PasswordManageMode.MODE_SET_PASSWORD);
            String storedPassword = bundle.getString(PasswordManageMode.NEW_PASSWORD_KEY);
            presenter = new AdolescentModePasswordManagePresenter(getContext(), businessType, this);
            presenter.setStoredPassword(storedPassword);
        } else {
            //兜底关闭页面
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bb_adolescent_mode_password_manage_fragment;
    }

    @Override
    protected int getContentHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.user_adolescent_mode_manage_password_next_text) {
            presenter.onPasswordSubmit(inputView.getText().toString());
        } else if (i == R.id.user_adolescent_mode_forget_password_text) {
            presenter.onForgetPassword();
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setDescription(String text) {
        // Null or empty text hides the line. MODE_INPUT_NEW has an empty description, so its page
        // shows none.
        if (TextUtils.isEmpty(text)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(text);
            descriptionView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setInputText(String text) {
        inputView.setText(StringUtils.maskNull(text));
    }

    @Override
    public void setNextText(String text) {
        nextButton.setText(text);
    }

    @Override
    public void setForgetVisible(boolean visible) {
        forgetView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNextVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String msg) {
        PromptManager.getInstance().showToast(getContext(), msg);
    }

    @Override
    public void finishWithIntent(Intent data) {
        // Both finish methods report RESULT_OK; only this one carries data back.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void finishWithOk() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the screens the presenter opened are passed on unchanged;
        // handleActivityResult decides whether to close.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared for every mode, while onCreate raises the flag only in enable mode.
        AdolescentModeHelper.suppressTransferPage = false;

        EventBus.getDefault().unregister(this);
        if (businessType == PasswordManageMode.MODE_ENABLE) {
            // Only enable mode starts the monitor service when the page is destroyed.
            AdolescentModeHelper.getInstance().startMonitorService(getContext());
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        updateLetterSpacing();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Submit needs at least four characters: "123" keeps the button disabled and "1234"
        // enables it.
        nextButton.setEnabled(s.length() >= 4);
        updateLetterSpacing();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLetterSpacing();
    }

    /**
     * On API 21 and up, the spacing is 1.2 em whenever the field has text and 0 when it is empty.
     * The watcher calls this before, during and after each change.
     */
    private void updateLetterSpacing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (TextUtils.isEmpty(inputView.getText().toString())) {
                inputView.setLetterSpacing(0f);
            } else {
                inputView.setLetterSpacing(1.2f);
            }
        }
    }
}
