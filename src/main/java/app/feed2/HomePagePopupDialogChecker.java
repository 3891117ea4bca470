package app.feed2;

import com.lanveto.player.R;
import com.mirovex.base.BaseFragmentActivity;
import com.mirovex.statistic.BackgroundChecker;
import app.adolescent.AdolescentModeHelper;
import app.config.GlobalConfig2;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.redpacket.RedPacketPopupHelper;
import com.kg.v1.redpacket.UserTaskGuideDialog;
import com.kg.v1.update.DownloadTaskRegistry;
import com.kg.v1.welcome.PermissionImeiActivity;
import com.kg.v1.welcome.UserProtocolActivity;
import com.pelteno.prompt.PromptDialog;
import location.FullScreenVideoAdManager;
import config.ConfigManager;
import prefs.PreferenceStore;

import lab.com.commonview.event.OpenWebViewEvent;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;

// Singleton class to manage all popups shown when entering HomePage
public class HomePagePopupDialogChecker {
    /**
     * Tag used only for debug logging.
     */
    private static final String TAG = "HomePagePopupDialogChecker";
    private static HomePagePopupDialogChecker instance;

    // Flags to track state
    private boolean updateRequested;   // Whether the update check has reported back
    /**
     * True only when onUpdateFinished ran while nothing else was showing. While it is true, step 2
     * below never runs until reset().
     */
    private boolean updateDone;         // Whether the update check reported an update
    private boolean popupChecked;       // Whether popup queue has been processed
    private boolean popupShowing = false;  // Whether any popup is currently visible

    private RedPacketPopupHelper redPacketManager = new RedPacketPopupHelper();

    /**
     * Gets the singleton instance of HomePagePopupDialogChecker
     * @return HomePagePopupDialogChecker instance
     */
    public static HomePagePopupDialogChecker getInstance() {
        // Double-checked creation. The outer test skips the lock once the instance exists. The
        // inner test keeps two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HomePagePopupDialogChecker.class) {
                if (instance == null) {
                    instance = new HomePagePopupDialogChecker();
                }
            }
        }
        return instance;
    }

    private HomePagePopupDialogChecker() {
        // Private constructor for singleton
    }

    /**
     * Checks and shows popups in priority order
     * Priority: Update check first, then other popups after update handled
     * @param activity Host activity
     * @return true if a popup was shown
     */
    public boolean checkPopups(BaseFragmentActivity activity) {
        // In the background nothing is shown and no flag changes, so the sequence picks up again
        // on a later foreground call.
        if (!BackgroundChecker.isForeground(activity)) {
            return false;
        }

        // Cleared on every foreground call, so the return value reflects only what this call
        // shows. Dialog callbacks can still set it later.
        popupShowing = false;

        // Step 1: Update check should be initiated first
        if (!updateRequested) {
            // The first call only starts the update check and returns false. The other popups wait
            // until onUpdateRequired calls back into this method.
            checkUpdate(activity);
            // Don't show other popups yet - waiting for update callback
        }
        // Step 2: No update was reported and other popups haven't been checked yet
        else if (!updateDone && !popupChecked) {
            // Set before anything is shown, so this chain runs at most once until reset(), even if
            // none of its popups appears.
            popupChecked = true;

            // The branch order is the priority: user guide or permission, adolescent prompt, user
            // protocol, red packet, then the task guide. The first one that shows stops the rest.
            if (checkUserGuide(activity)) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkImeiPermissionDialog");
                }
                popupShowing = true;
            }
            else if (AdolescentModeHelper.getInstance().canShowPrompt(activity)) {
                popupShowing = true;
            }
            else if (UserProtocolActivity.showIfNeeded(activity)) {
                // This branch leaves popupShowing false, so the call returns false even when the
                // protocol screen is opened.
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkNeedUserProtocol");
                }
            }
            else if (checkRedPacket(activity)) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkRedpacketDialog");
                }
                popupShowing = true;
            }
            else {
                // Show red packet task guide dialog
                showRedPacketDialog(activity, new UserTaskGuideDialog.TaskGuideCallback() {
                    @Override
                    public void onTaskGuideShown() {
                        // This can run after checkPopups has already returned. isShowing() sees
                        // the change; the earlier return value does not.
                        popupShowing = true;
                    }

                    @Override
                    public void onTaskGuideSkipped() {
                        popupShowing = false;
                    }
                });
            }
        }

        // Runs on every foreground call, whichever step ran above.
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            AdolescentModeHelper.getInstance().startMonitorService(activity);
        }
        return popupShowing;
    }

    /**
     * Performs update check and shows dialog
     * @param activity Host activity
     */
    private void checkUpdate(final BaseFragmentActivity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "checkUpdate");
        }
        // Forced upgrade disables auto-showing the update dialog
        boolean autoShow = !GlobalConfig2.getInstance().getBoolean("bb_forcibly_upgrade", false);
        // The callback either ends the sequence (onUpdateFinished) or re-enters checkPopups with
        // step 2 (onUpdateRequired).
        DownloadTaskRegistry.getInstance().checkForUpdate(activity, autoShow,
                new DownloadTaskRegistry.Callback() {
            @Override
            public void onUpdateFinished() {
                // If a popup is already showing, no flag changes. updateRequested stays false, so
                // the next checkPopups call starts the update check again.
                if (!popupShowing) {
                    updateDone = true;
                    updateRequested = true;
                    popupShowing = true;
                }
            }

            @Override
            public void onUpdateRequired() {
                updateDone = false;
                updateRequested = true;
                // Re-enters with updateRequested now true, so step 2 runs from inside this
                // callback. Its return value is dropped here.
                checkPopups(activity);
            }
        });
    }

    /**
     * Checks if there is a redpacket for new stall task
     * @param activity Host activity
     * @return true if dialog was shown
     */
    private boolean checkRedPacket(final BaseFragmentActivity activity) {
        boolean currPop = false;
        // Shown only when the configuration is no longer pending and holds at least one node.
        if (!RedPacketConfiguration.getInstance().isPending()
                && RedPacketConfiguration.getInstance().getNodeSparse() != null
                && RedPacketConfiguration.getInstance().getNodeSparse().size() > 0) {
            // -1 means never recorded. The first time, the current time is stored; later calls
            // keep that first timestamp.
            long pushTime = ConfigManager.getInstance().getLong("kg_redpacket_for_new_stall_record_time", -1);
            if (pushTime < 0) {
                ConfigManager.getInstance().putLong("kg_redpacket_for_new_stall_record_time", System.currentTimeMillis());
            }
            currPop = redPacketManager.showPopup(activity, 2);
        }
        return currPop;
    }

    /**
     * Checks if user guide needs to be shown and handles permission request
     * @param activity Host activity
     * @return true if dialog was shown
     */
    private boolean checkUserGuide(final BaseFragmentActivity activity) {
        // Starts true because the guide branch always counts as shown.
        boolean currPop = true;
        // The guide appears once. The flag is written right after show(), whichever button is
        // tapped later.
        if (!PreferenceStore.getInstance().getBoolean("bobo_user_guide_dialog_show", false)) {
            new PromptDialog.Builder(activity.getSupportFragmentManager())
                    .layout(R.layout.bb_permission_guide_tips)
                    .width((int) (SystemProperty.getScreenWidth(activity) * 0.75f))
                    .dimAmount(0.6f)
                    .cancelable(false)
                    .animation(R.style.dialog_enter_exit_anim)
                    .clickIds(R.id.tv_btn, R.id.tv_cancel, R.id.tv_msg_btn, R.id.tv_msg_btn_2)
                    .onClickListener(((dialog, view, dialogFragment) -> {
                        // tv_btn requests the permission and closes the dialog, and tv_cancel only
                        // closes it. The two message links post a web view event and leave the
                        // dialog open, and cancelable(false) keeps it up until a button is tapped.
                        if (view.getId() == R.id.tv_btn) {
                            checkImeiPermission(activity);
                            dialogFragment.dismissAllowingStateLoss();
                        }

                        if (view.getId() == R.id.tv_cancel) {
                            dialogFragment.dismissAllowingStateLoss();
                        }

                        if (view.getId() == R.id.tv_msg_btn) {
                            EventBus.getDefault().post(new OpenWebViewEvent(OpenWebViewEvent.EventType.PRIVACY));
                        }

                        if (view.getId() == R.id.tv_msg_btn_2) {
                            EventBus.getDefault().post(new OpenWebViewEvent(OpenWebViewEvent.EventType.SERVICE));
                        }
                    })).create()
                    .show();
            PreferenceStore.getInstance().putBoolean("bobo_user_guide_dialog_show", true);
        }
        else {
            currPop = checkImeiPermission(activity);
        }
        return currPop;
    }

    /**
     * Checks if IMEI permission dialog needs to be shown
     * @param activity Host activity
     * @return true if dialog was shown
     */
    private boolean checkImeiPermission(final BaseFragmentActivity activity) {
        // A remote switch picks the permission path. Either path returns whether it showed
        // something.
        if (GlobalConfig2.getInstance().getBoolean("bobo_imei_ab_test", false)) {
            return PermissionImeiActivity.requestIfNeeded(activity);
        }
        else {
            return FullScreenVideoAdManager.getInstance(activity).checkPermission(activity);
        }
    }

    /**
     * Shows red packet task guide dialog for verified users
     * @param activity Host activity
     * @param callback Callback when dialog is shown or skipped
     * @return true if dialog was shown
     */
    private boolean showRedPacketDialog(final BaseFragmentActivity activity, UserTaskGuideDialog.TaskGuideCallback callback) {
        boolean currPop = false;
        // Show red packet task guide dialog for verified users
        if (KgUserInfo.getInstance().isVerified()) {
            // Unverified users get false and the callback is never called, so popupShowing stays
            // false.
            currPop = UserTaskGuideDialog.showIfEligible(activity, callback);
        }
        return currPop;
    }

    /**
     * Resets popup showing state
     * @param delayMillis unused
     */
    public void resetShowing(int delayMillis) {
        popupShowing = false;
    }

    /**
     * The mine module's prompt (the adolescent mode prompt) is over, whatever its result: no
     * popup is showing any more.
     */
    public void onResultCode(int resultCode) {
        popupShowing = false;
    }

    /**
     * Returns whether a popup is currently showing
     * @return true if popup is showing
     */
    public boolean isShowing() {
        return popupShowing;
    }

    /**
     * Resets all state flags
     */
    public void reset() {
        // Releases the update check before clearing the flags, so the next checkPopups starts
        // again from step 1.
        DownloadTaskRegistry.getInstance().release();
        updateRequested = false;
        updateDone = false;
        popupChecked = false;
        popupShowing = false;
    }
}
