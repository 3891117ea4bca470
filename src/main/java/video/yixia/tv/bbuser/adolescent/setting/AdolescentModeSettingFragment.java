/*
 * Shows the adolescent mode and switches it with one button and a change-password link. Each
 * action hands the fragment to AdolescentModeHelper, which opens a password page. The outcome
 * returns through onActivityResult, where the request code picks the change. setModeOn then writes
 * the switch to the config, the helper, the monitor service, the server, statistics and an
 * EventBus event, and redraws the page if it is still added.
 */
package video.yixia.tv.bbuser.adolescent.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelteno.prompt.PromptManager;

import org.greenrobot.eventbus.EventBus;

import adolescentevent.AdolescentModeEvent;
import app.adolescent.AdolescentModeHelper;
import app.adolescent.AdolescentSyncHelper;
import config.ConfigManager;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.base.BaseFragment2;

/**
 * The adolescent-mode page (UserFragmentActivity type 19; business_type 1 while the mode is on).
 * Off: the button turns it on, after the guardian sets a password (request 55) or gives the one
 * set before (request 60). On: the button turns it off after the password (request 59), and the
 * link changes the password (request 56).
 */
public class AdolescentModeSettingFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Request codes read back in onActivityResult: 55 and 60 both turn the mode on, 59 turns it
     * off, and 56 only shows a toast.
     */
    private static final int REQUEST_SET_PASSWORD = 55;
    private static final int REQUEST_CHANGE_PASSWORD = 56;
    private static final int REQUEST_CLOSE = 59;
    private static final int REQUEST_ENABLE = 60;

    private boolean modeOn;
    private TextView titleView;
    private TextView descriptionView;
    private TextView nextButton;
    private TextView changePasswordView;

    @Override
    protected void initViews(View view) {
        // The starting state comes only from the arguments: business_type 1 means on, and any
        // other value or missing arguments mean off.
        modeOn = getArguments() != null && getArguments().getInt("business_type", 0) == 1;
        titleView = view.findViewById(R.id.user_adolescent_mode_setting_title);
        descriptionView = view.findViewById(R.id.user_adolescent_mode_setting_description);
        nextButton = view.findViewById(R.id.user_adolescent_mode_manage_setting_next_text);
        changePasswordView = view.findViewById(R.id.user_adolescent_mode_close_text);
        nextButton.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        UserStatisticTracker.trackTeenSelectPageShow(1, 1);
        showState();
    }

    private void showState() {
        // The title and button text follow modeOn, while the description below is the same in both
        // states.
        titleView.setText(modeOn ? "青少年模式已开启" : "青少年模式未开启");
        descriptionView.setText("青少年模式下，每日使用时长不超过40分钟，22:00至次日6:00无法使用，" +
                "部分功能无法使用。");
        nextButton.setText(modeOn ? "关闭青少年模式" : "开启青少年模式");
        // The change-password link is shown only while the mode is on.
        changePasswordView.setVisibility(modeOn ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bb_adolescent_mode_setting_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_adolescent_mode_manage_setting_next_text) {
            // Turning off goes through openVerifyPassword and turning on through
            // openPasswordVerify; the state itself changes only when the result comes back.
            if (modeOn) {
                AdolescentModeHelper.getInstance().openVerifyPassword(this);
            } else {
                AdolescentModeHelper.getInstance().openPasswordVerify(this);
            }
        } else if (id == R.id.user_adolescent_mode_close_text) {
            AdolescentModeHelper.getInstance().openSetPassword(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed password page leaves the mode as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SET_PASSWORD || requestCode == REQUEST_ENABLE) {
            setModeOn(true);
        } else if (requestCode == REQUEST_CLOSE) {
            setModeOn(false);
        } else if (requestCode == REQUEST_CHANGE_PASSWORD) {
            PromptManager.getInstance().showToast(getContext(), "密码修改成功");
        }
    }

    /** Stores the switch, tells the app and the server, and starts or stops the monitor. */
    private void setModeOn(boolean on) {
        // Set first so that showState at the end draws the new state.
        modeOn = on;
        ConfigManager.getInstance().putBoolean("bb_adolescent_mode_is_open", on);
        AdolescentModeHelper.getInstance().setOpen(on);
        if (on) {
            AdolescentModeHelper.getInstance().startMonitorService(getContext());
        } else {
            AdolescentModeHelper.getInstance().stopMonitorService(getContext());
        }
        AdolescentSyncHelper.getInstance().syncConfigToServer();
        UserStatisticTracker.trackTeenState(on);
        EventBus.getDefault().post(new AdolescentModeEvent(on));
        // The result can arrive while the fragment is not added; the state is still stored and
        // announced, and only the redraw is skipped.
        if (isAdded()) {
            showState();
        }
    }
}
