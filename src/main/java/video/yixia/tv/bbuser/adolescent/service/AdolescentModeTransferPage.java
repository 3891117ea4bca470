package video.yixia.tv.bbuser.adolescent.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirovex.base.BaseFragmentActivity;

import app.adolescent.AdolescentModeHelper;

/**
 * The page put over the app when the adolescent mode's limit is reached: ALARM_TYPE_KEY 1 shows
 * the usage-time dialog, 2 the curfew dialog. The guardian's password (request 59 of
 * openVerifyPasswordActivity) lets the user go on; the dialog's other button leaves the app.
 */
public class AdolescentModeTransferPage extends BaseFragmentActivity {

    private static final int REQUEST_VERIFY_PASSWORD = 59;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int alarmType = getIntent().getIntExtra(AdolescentModeMonitorService.ALARM_TYPE_KEY,
                AdolescentModeMonitorService.ALARM_TYPE_TIME_LIMIT);
        if (alarmType == AdolescentModeMonitorService.ALARM_TYPE_CURFEW) {
            AdolescentModeHelper.getInstance().showCurfewDialog(this);
        } else {
            AdolescentModeHelper.getInstance().showTimeLimitDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY_PASSWORD && resultCode == Activity.RESULT_OK) {
            AdolescentModeHelper.getInstance().closeDialog();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The limit page stays until the password is given or the app is left.
    }
}
