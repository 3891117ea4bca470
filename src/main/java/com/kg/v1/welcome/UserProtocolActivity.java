/*
 * Shows the user-agreement prompt in a confirm dialog that cannot be cancelled, and records
 * consent. showIfNeeded opens it when UserHelper reports that consent is needed, and start opens
 * it from a login flow with extras. Accepting stores "user_protocol_agree" in PreferenceStore and,
 * when opened from login, starts either red-packet login with the given source or the regular
 * login dialog before closing; declining only closes. Each button reports a statistics event, and
 * onDestroy resets the home-page popup checker.
 */
package com.kg.v1.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanveto.player.R;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.base.SwipeActivity;
import com.pelteno.prompt.ConfirmDialog;
import com.kg.v1.redpacket.RedPacketManager;

import app.feed2.HomePagePopupDialogChecker;

import prefs.PreferenceStore;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.lab.logger.DebugLog;

public class UserProtocolActivity extends SwipeActivity {

    public static final String EXTRA_FROM_LOGIN = "fromLogin";
    public static final String EXTRA_RED_PACKAGE_LOGIN = "redPackageLogin";
    public static final String EXTRA_FROM_SOURCE = "fromSource";

    private Dialog dialog;

    /**
     * These defaults apply when the activity is opened without extras, as showIfNeeded does, so
     * accepting then starts no login step.
     */
    private boolean fromLogin = false;
    private boolean redPackageLogin = false;
    private int fromSource = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeEnabled(false);

        if (getIntent() != null) {
            fromLogin = getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false);
            redPackageLogin = getIntent().getBooleanExtra(EXTRA_RED_PACKAGE_LOGIN, false);
            fromSource = getIntent().getIntExtra(EXTRA_FROM_SOURCE, -1);
        }

        // Reported when the dialog is built, before the user has answered.
        StatisticsReporter.reportScreenEvent("privacy_popup_show");
        ConfirmDialog.PromptBuilder builder = new ConfirmDialog.PromptBuilder(this);
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsReporter.reportScreenEvent("privacy_popup_click_no");
                finish();
            }
        });
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsReporter.reportScreenEvent("privacy_popup_click_yes");
                /*
                 * 保存已经同意用户协议的标识
                 */
                PreferenceStore.getInstance().putBoolean("user_protocol_agree", true);
                // redPackageLogin only matters when fromLogin is true, and fromSource is passed
                // only to the red-packet path.
                if (fromLogin) {
                    if (redPackageLogin) {
                        RedPacketManager.getInstance().startLoginFrom(UserProtocolActivity.this, fromSource);
                    } else {
                        UserHelper.getInstance().showLoginDialog(UserProtocolActivity.this);
                    }
                }
                // finish comes after the login call, which receives this activity as its context.
                finish();
            }
        });
        // The back key and taps outside cannot close the dialog, so only its two buttons end the
        // screen.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setPositiveText(getString(R.string.kg_user_protocol_agree));
        builder.setNegativeText(getString(R.string.kg_user_protocol_skip));
        builder.setTitle(getString(R.string.kg_user_protocol_tip));
        builder.setMessage(getString(R.string.kg_user_protocol_info));
        dialog = ConfirmDialog.show(builder);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Runs on every destroy, whether the user agreed or declined, so the popup checker is
        // reset with -1 in both cases.
        HomePagePopupDialogChecker.getInstance().resetShowing(-1);
        super.onDestroy();
    }

    /**
     * The source value is stored as an extra and only reaches RedPacketManager when both flags are
     * true.
     */
    public static void start(Context context, boolean fromLogin, boolean redPackageLogin, int source) {
        Intent intent = new Intent(context, UserProtocolActivity.class);
        intent.putExtra(EXTRA_FROM_LOGIN, fromLogin);
        intent.putExtra(EXTRA_RED_PACKAGE_LOGIN, redPackageLogin);
        intent.putExtra(EXTRA_FROM_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * Returns true only when it launched the screen. When UserHelper reports that no agreement is
     * needed, nothing starts and it returns false.
     */
    public static boolean showIfNeeded(@NonNull Context context) {
        boolean show = false;
        if (UserHelper.getInstance().needsProtocolAgreement()) {
            if (DebugLog.isDebug()) {
                DebugLog.d("UserProtocol", "checkUserProtocol execute");
            }
            Intent intent = new Intent(context, UserProtocolActivity.class);
            context.startActivity(intent);
            show = true;
        }
        return show;
    }
}
