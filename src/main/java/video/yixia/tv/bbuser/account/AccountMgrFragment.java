/*
 * Shows the current user's account data from the KgUserInfo singleton and lets the user edit
 * profile fields, replace the portrait, bind a phone, set a password, switch three third-party
 * bindings on or off and log out. Each change starts in a click handler, switch listener or
 * activity result. It goes to the server through UserProtocolController with a StringCallback and
 * comes back as a code on the inherited handler, which onMessage turns into toasts, row text and
 * stopped spinners. The portrait path runs camera or gallery, then CropImageActivity, then a
 * background upload, and these steps share the photoUri field. The two static callback classes
 * hold the fragment through weak references and check that it still exists before posting to it.
 */
package video.yixia.tv.bbuser.account;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.prompt.PromptDialog;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.CustomProgressView;
import com.pelteno.view.LoadingDrawable;
import com.pelteno.view.SwitchView;
import com.kg.v1.skin.SkinChangeHelper;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import app.adolescent.AdolescentModeHelper;
import appcontext.AppContextHolder;
import config.ConfigManager;
import adolescentevent.AdolescentModeEvent;
import video.yixia.tv.bbuser.LoginChannelUtils;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.base.BaseFragment2;
import video.yixia.tv.bbuser.crop.CropImageActivity;
import video.yixia.tv.bbuser.crop.ImageCropHelper;
import video.yixia.tv.bbuser.extra.InterestConfig;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.SinaFriendSync;
import video.yixia.tv.bbuser.extra.UserInfoParser;
import video.yixia.tv.bbuser.extra.UserProtocolController;
import video.yixia.tv.bbuser.oauth.LoginCallback;
import video.yixia.tv.bbuser.oauth.OauthUser;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Registers itself as the click listener for every editable row and as the PhotoModifyMenuDialog
 * listener, so the portrait menu's camera or gallery choice arrives in editorAction.
 */
public class AccountMgrFragment extends BaseFragment2 implements View.OnClickListener,
        PhotoModifyMenuDialog.OnMenuChoiceListener {

    private static final String TAG = "AccountMgrFragment";

    /**
     * Handler codes for edit results, in success and failure pairs; updateUserInfo and
     * sendUpdateFailure pick the one that matches the field type. A failure code may carry a
     * String in Message.obj, which onMessage shows instead of the default failure text.
     */
    private static final int MSG_NICKNAME_UPDATED = 4;
    private static final int MSG_NICKNAME_UPDATE_FAILED = 5;
    private static final int MSG_SIGNATURE_UPDATED = 6;
    private static final int MSG_SIGNATURE_UPDATE_FAILED = 7;
    private static final int MSG_PORTRAIT_UPDATED = 8;
    private static final int MSG_PORTRAIT_UPDATE_FAILED = 9;

    /**
     * Codes for third-party binding results. bindThirdAccount sends MSG_BIND_SUCCEEDED or
     * MSG_BIND_FINISHED, and unbindThirdAccount sends the unbind pair; all four make onMessage
     * re-read the binding flags and close the progress dialog.
     */
    private static final int MSG_BIND_SUCCEEDED = 10;
    private static final int MSG_BIND_FINISHED = 11;
    private static final int MSG_UNBIND_SUCCEEDED = 12;
    private static final int MSG_UNBIND_FAILED = 13;

    private static final int MSG_OAUTH_FAILED = 14;
    private static final int MSG_GENDER_UPDATED = 15;
    private static final int MSG_AUTH_ID_UPDATED = 16;
    private static final int MSG_AUTH_NAME_UPDATED = 17;
    private static final int MSG_INTEREST_UPDATED = 18;
    private static final int MSG_GENDER_UPDATE_FAILED = 19;
    private static final int MSG_AUTH_ID_UPDATE_FAILED = 20;
    private static final int MSG_AUTH_NAME_UPDATE_FAILED = 21;
    private static final int MSG_INTEREST_UPDATE_FAILED = 22;
    private static final int MSG_OAUTH_CANCELLED = 23;

    /**
     * Request codes for pages started for a result. onActivityResult acts on them only when the
     * result is RESULT_OK, so a cancelled editor leaves the profile untouched; camera, gallery and
     * crop use the plain codes 0, 1 and 2 instead.
     */
    private static final int REQUEST_CHANGE_PASSWORD = 38;
    private static final int REQUEST_EDIT_NICKNAME = 39;
    private static final int REQUEST_EDIT_SIGNATURE = 40;
    private static final int REQUEST_EDIT_AUTH_NAME = 41;
    private static final int REQUEST_EDIT_AUTH_ID = 42;

    /**
     * Field types passed to updateUserInfo and on to the server; the same method also uses the
     * literal types 4 (auth id), 5 (auth name) and 6 (interests).
     */
    private static final int FIELD_TYPE_NICKNAME = 1;
    private static final int FIELD_TYPE_SIGNATURE = 2;
    private static final int FIELD_TYPE_GENDER = 3;

    /**
     * Shared by the phone row and confirmUnbind, so a phone bound from the unbind prompt is
     * handled by the same branch of onActivityResult and updates the phone row the same way.
     */
    public static final int REQUEST_BIND_PHONE = 37;

    private RelativeLayout portraitLayout;
    private ImageView portraitImage;
    private RelativeLayout nicknameLayout;
    private TextView nicknameText;
    private RelativeLayout signatureLayout;
    private TextView signatureText;
    private RelativeLayout interestLayout;
    private TextView interestText;
    private RelativeLayout genderLayout;
    private TextView genderText;

    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private TextView phoneStateText;
    private TextView modifyPasswordText;
    private TextView logoutText;

    private ImageView portraitLoading;
    private ImageView nicknameLoading;
    private ImageView signatureLoading;
    private TextView wechatNameText;
    private TextView sinaNameText;
    private TextView qqNameText;
    private SwitchView wechatSwitch;
    private SwitchView sinaSwitch;
    private SwitchView qqSwitch;

    /**
     * Created on the first showPortraitMenu call and reused afterwards; openCamera and openGallery
     * dismiss it before leaving the screen.
     */
    private PhotoModifyMenuDialog portraitPickerDialog;
    /**
     * Target file for the current portrait. openCamera or openGallery set it, a gallery pick sets
     * it again, the crop writes to it, the background upload sends it and MSG_PORTRAIT_UPDATED
     * decodes it. A null value makes openCamera and openGallery stop with the no-storage toast.
     */
    private Uri photoUri;

    /**
     * Bitmap decoded from photoUri after a successful upload; the fragment owns it and recycles it
     * in onDestroyView.
     */
    private Bitmap photoBitmap;
    private ImageView interestLoading;
    private ImageView genderLoading;

    private PromptDialog promptDialog;
    /**
     * Single progress dialog shared by logout and the bind and unbind flows; dismissLoading sets
     * it back to null, so the next showLoading builds a fresh one.
     */
    private ProgressDialog progressDialog;
    /**
     * Profile-completion header: headerProgress draws the fraction computed by updateProgress and
     * headerMsg2Text shows it as a percentage, while initViews hides headerLayout when that
     * fraction is already 1.
     */
    TextView headerMsg1Text;
    CustomProgressView headerProgress;
    TextView headerMsg2Text;
    LinearLayout headerLayout;
    /**
     * Auth name and auth id rows; initViews hides them while adolescent monitoring is on, and
     * updateUserInfo edits them as field types 5 and 4.
     */
    TextView authNameText;
    TextView authNameRightText;
    ImageView authNameLoading;
    RelativeLayout authNameLayout;
    TextView authIdText;
    TextView authIdRightText;
    ImageView authIdLoading;
    RelativeLayout authIdLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserStatisticTracker.trackAccountManagerShow();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    @Override
    protected void initViews(View view) {

        portraitLayout = (RelativeLayout) view.findViewById(R.id.portrait_ly);
        portraitImage = (ImageView) view.findViewById(R.id.portrait_img);
        nicknameLayout = (RelativeLayout) view.findViewById(R.id.nickname_ly);
        nicknameText = (TextView) view.findViewById(R.id.nickname_right_txt);

        signatureLayout = (RelativeLayout) view.findViewById(R.id.signature_ly);
        signatureText = (TextView) view.findViewById(R.id.signature_right_txt);
        interestLayout = (RelativeLayout) view.findViewById(R.id.interest_ly);
        interestText = (TextView) view.findViewById(R.id.interest_right_txt);
        genderLayout = (RelativeLayout) view.findViewById(R.id.gender_ly);
        genderText = (TextView) view.findViewById(R.id.gender_right_txt);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.phone_ly);
        phoneText = (TextView) view.findViewById(R.id.phone_txt);

        phoneStateText = (TextView) view.findViewById(R.id.phone_state);
        modifyPasswordText = (TextView) view.findViewById(R.id.modify_pwd_tx);
        logoutText = (TextView) view.findViewById(R.id.logout_txt);

        portraitLoading = (ImageView) view
                .findViewById(R.id.portrait_loading_progressbar);
        nicknameLoading = (ImageView) view
                .findViewById(R.id.nickname_loading_progressbar);

        signatureLoading = (ImageView) view
                .findViewById(R.id.signature_loading_progressbar);

        interestLoading = (ImageView) view
                .findViewById(R.id.interest_loading_progressbar);

        genderLoading = (ImageView) view
                .findViewById(R.id.gender_loading_progressbar);

        wechatSwitch = (SwitchView) view.findViewById(R.id.account_bind_wechat_switch);
        sinaSwitch = (SwitchView) view.findViewById(R.id.account_bind_sina_weibo_switch);
        qqSwitch = (SwitchView) view.findViewById(R.id.account_bind_qq_switch);
        wechatNameText = (TextView) view.findViewById(R.id.account_bind_wechat_name_txt);
        sinaNameText = (TextView) view.findViewById(R.id.account_bind_sina_name_txt);
        qqNameText = (TextView) view.findViewById(R.id.account_bind_qq_name_txt);
        headerMsg1Text = (TextView) view.findViewById(R.id.tv_header_msg1);
        headerProgress = (CustomProgressView) view.findViewById(R.id.header_progress);
        headerMsg2Text = (TextView) view.findViewById(R.id.tv_header_msg2);
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        authNameText = (TextView) view.findViewById(R.id.auth_name_txt);
        authNameRightText = (TextView) view.findViewById(R.id.auth_name_right_txt);
        authNameLoading = (ImageView) view.findViewById(R.id.auth_name_loading_progressbar);
        authNameLayout = (RelativeLayout) view.findViewById(R.id.auth_name_ly);
        authIdText = (TextView) view.findViewById(R.id.auth_id_txt);
        authIdRightText = (TextView) view.findViewById(R.id.auth_id_right_txt);
        authIdLoading = (ImageView) view.findViewById(R.id.auth_id_loading_progressbar);
        authIdLayout = (RelativeLayout) view.findViewById(R.id.auth_id_ly);

        view.findViewById(R.id.high_level_setting).setOnClickListener(this);

        // With adolescent monitoring on, the auth rows, their tip and their three divider lines
        // are all set to GONE, so the click listeners attached to those rows below cannot fire.
        authNameLayout.setVisibility(
                AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE
        );
        authIdLayout.setVisibility(
                AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE
        );

        view.findViewById(R.id.auth_info_tip).setVisibility(
                AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE
        );
        view.findViewById(R.id.auth_id_line_1).setVisibility(
                AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE
        );
        view.findViewById(R.id.auth_id_line_2).setVisibility(
                AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE
        );
        view.findViewById(R.id.auth_id_line_3).setVisibility(
                AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE
        );


        // The WeChat and QQ binding rows appear only when LoginChannelUtils enables those
        // channels.
        view.findViewById(R.id.ui_account_bind_wechat).setVisibility(
                LoginChannelUtils.isWeChatEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ui_account_bind_qq).setVisibility(
                LoginChannelUtils.isQqEnabled() ? View.VISIBLE : View.GONE);

        portraitLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        modifyPasswordText.setOnClickListener(this);
        logoutText.setOnClickListener(this);

        interestLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        authNameLayout.setOnClickListener(this);
        authIdLayout.setOnClickListener(this);
        // The header bar's background colour follows the skin: the day colour in default mode and
        // the night page colour otherwise.
        headerProgress.setmBackgroundColor(getResources().getColor(
                SkinChangeHelper.getInstance().isDefaultMode()
                        ? com.kuaigeng.commonview.R.color.theme_text_color_FFFFFF_dmodel
                        : com.kuaigeng.commonview.R.color.theme_page_bg_FFFFFF_night));
        showUserInfo();
        refreshThirdPartyBindings();
        // updateProgress(true) fills the bar without animation and returns the fraction. Only when
        // all four counted values are non-empty does it return 1 and hide the header; for example,
        // 3 of 4 filled returns 0.75 and the header stays.
        if (updateProgress(true) == 1) {//进度完成了就隐藏
            headerLayout.setVisibility(View.GONE);
        }
        // Opening a switch starts an OAuth login whose OauthCallback leads to bindThirdAccount,
        // and closing one goes to confirmUnbind. The sources '1', '2' and '3' mean WeChat, QQ and
        // Sina Weibo in every later step. The shown switch state is re-synced from KgUserInfo by
        // refreshThirdPartyBindings when a bind or unbind result message arrives.
        wechatSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(View v) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "绑定微信 ");
                }
                wechatSwitch.setOpened(wechatSwitch.isOpened());
                if (!LoginChannelUtils.checkWeChatAvailable()) {
                    bindWechat();
                }
            }

            @Override
            public void onClosed(View v) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "解绑绑定微信");
                }
                wechatSwitch.setOpened(wechatSwitch.isOpened());
                confirmUnbind("1");
            }
        });

        qqSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(View v) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "绑定qq ");
                }
                qqSwitch.setOpened(qqSwitch.isOpened());
                // If showQqMissingIfNeeded returns true, the bind stops before any login starts;
                // otherwise loginWithQq reports through a new OauthCallback.
                if (!LoginChannelUtils.showQqMissingIfNeeded(getActivity())) {
                    SocialLoginManager.getInstance(getActivity()).loginWithQq(new OauthCallback(
                            AccountMgrFragment.this));
                }
            }

            @Override
            public void onClosed(View v) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "解绑绑定qq ");
                }
                qqSwitch.setOpened(qqSwitch.isOpened());
                confirmUnbind("2");
            }
        });

        sinaSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(View v) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "绑定新浪 ");
                }
                sinaSwitch.setOpened(sinaSwitch.isOpened());
                // Sina Weibo binds through loginWithWeibo with no availability check first, and
                // unbinds with source '3'.
                SocialLoginManager.getInstance(getActivity()).loginWithWeibo(new OauthCallback(
                        AccountMgrFragment.this));
            }

            @Override
            public void onClosed(View v) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "解绑绑定新浪 ");
                }
                sinaSwitch.setOpened(sinaSwitch.isOpened());
                confirmUnbind("3");
            }
        });
    }

    /**
     * 刷新进度
     */
    private void refreshCompletion(int what) {
        // Runs for every handler message before onMessage's own switch. Only the four success
        // codes for fields counted by updateProgress re-animate the header bar, so the percentage
        // follows an edit without the screen being reopened.
        switch (what) {
            case MSG_NICKNAME_UPDATED://昵称修改成功,则修改提示进度
            case MSG_SIGNATURE_UPDATED:
            case MSG_GENDER_UPDATED:
            case MSG_INTEREST_UPDATED:
                if (updateProgress(false) == 1.0f) {
                    if (headerLayout.getVisibility() == View.GONE) {
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Counts which of the four KgUserInfo values behind the nickname, signature, gender and
     * interest rows are non-empty and divides by 4, but never shows less than a quarter: zero or
     * one filled value both yield 0.25, drawn instantly. Above that, instant picks
     * setPercentInstant over the animated setPercent. Example: nickname and signature set gives
     * 2/4 = 0.5, the text reads 50%, and 0.5 is returned.
     */
    public float updateProgress(boolean instant) {
        float p = 0f;
        if (!TextUtils.isEmpty(KgUserInfo.getInstance().getNickName())) {
            p += 1;
        }
        if (!TextUtils.isEmpty(KgUserInfo.getInstance().getSignature())) {
            p += 1;
        }
        if (!TextUtils.isEmpty(KgUserInfo.getInstance().getFacebookId())) {
            p += 1;
        }
        if (!TextUtils.isEmpty(KgUserInfo.getInstance().getGoogleId())) {
            p += 1;
        }
        p = p / 4;
        if (p > 0.25f) {
            if (instant) {
                headerProgress.setPercentInstant(p);
            } else {
                headerProgress.setPercent(p);
            }

        } else {
            p = 0.25f;
            headerProgress.setPercentInstant(0.25f);
        }
        // Truncates to a whole percent, so 0.75 becomes 75, and inserts it with a trailing % into
        // the kg_bind_header_msg2 format.
        int progress = (int) (100 * p);//进度
        headerMsg2Text.setText(String.format(getResources().getString(R.string.kg_bind_header_msg2), progress + "%"));
        return p;
    }

    @Override
    protected String getPageName() {
        return "accountManager";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked row's id, and each branch except the password row also records
        // a statistics click. Editor pages opened here return their value through
        // onActivityResult, while the dialogs call updateUserInfo directly.
        int vId = view.getId();
        if (vId == R.id.portrait_ly) {
            showPortraitMenu();
            UserStatisticTracker.trackAccountManagerClick(9, 0, null);

        } else if (vId == R.id.nickname_ly) {
            // Opens the nickname editor page in UserFragmentActivity; its result comes back under
            // REQUEST_EDIT_NICKNAME and is sent to the server from onActivityResult.
            UserFragmentActivity.startForResult(this, 15,
                    REQUEST_EDIT_NICKNAME);
            UserStatisticTracker
                    .trackAccountManagerClick(10, 0, null);
        } else if (vId == R.id.signature_ly) {
            UserFragmentActivity.startForResult(this, 14,
                    REQUEST_EDIT_SIGNATURE);
            UserStatisticTracker
                    .trackAccountManagerClick(11, 0, null);

        } else if (vId == R.id.phone_ly) {
            startActivityForResult(new Intent(getContext(), UserBindPhoneDialogActivity.class),
                    REQUEST_BIND_PHONE);
            UserStatisticTracker.trackAccountManagerClick(4, 0, null);
        } else if (vId == R.id.modify_pwd_tx) {
            // Password change is offered only when a phone number is stored in getBio. The confirm
            // dialog shows that number masked, and confirming opens the password page under
            // REQUEST_CHANGE_PASSWORD; with no number the click does nothing.
            if (!TextUtils.isEmpty(KgUserInfo.getInstance().getBio())) {
                ConfirmDialog.show(getActivity(), getString(
                        R.string.kg_user_editor_password_tip,
                        StringUtils.formatSecurePhoneNumber(KgUserInfo
                                .getInstance().getBio())), getString(R.string.common_dialog_confirm),
                        getString(R.string.common_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(getContext(), UserChangePasswordDialogActivity.class), REQUEST_CHANGE_PASSWORD);
                    }
                }, null);
            }

        } else if (vId == R.id.logout_txt) {

            logout();
            UserStatisticTracker.trackAccountManagerClick(16, 0,
                    null);

        } else if (vId == R.id.interest_ly) {
            UserStatisticTracker.trackAccountManagerClick(13, 0,
                    null);
            // The interest dialog hands back an InterestConfig, which is sent as JSON with field
            // type 6.
            InterestSelectDialog.show(getActivity(),
                    new InterestSelectDialog.SelectListener() {

                        @Override
                        public void onInterestsSelected(InterestConfig config) {
                            updateUserInfo(config.toJson(), 6);
                        }
                    });

        } else if (vId == R.id.gender_ly) {

            // The gender dialog is seeded with the current value from getFacebookId, and the
            // chosen int is sent as its decimal string, so 2 becomes '2'.
            SexSelectorDialog.showSexDialog(getActivity(), KgUserInfo.getInstance()
                            .getFacebookId(),
                    new SexSelectorDialog.OnSexSelectedListener() {
                        @Override
                        public void onSexSelected(int value) {
                            updateUserInfo(value + "", FIELD_TYPE_GENDER);
                        }
                    });
            UserStatisticTracker.trackAccountManagerClick(12, 0,
                    null);

        } else if (vId == R.id.auth_name_ly) {
            UserStatisticTracker.trackAccountManagerClick(14, 0,
                    null);
            // The auth name and auth id editors return under their own request codes, and
            // onActivityResult sends the results as field types 5 and 4.
            UserFragmentActivity.startForResult(this,
                    16, REQUEST_EDIT_AUTH_NAME);

        } else if (vId == R.id.auth_id_ly) {
            UserStatisticTracker.trackAccountManagerClick(15, 0,
                    null);
            UserFragmentActivity.startForResult(this,
                    17, REQUEST_EDIT_AUTH_ID
            );

        } else if (vId == R.id.high_level_setting) {
            UserStatisticTracker.trackAccountManagerClick(17, 0,
                    null);
            UserFragmentActivity.startWithType(getContext(), 21);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kg_account_ui_fragment;
    }

    @Override
    protected boolean isHeaderHidden() {
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.kg_account_mgr;
    }

    @Override
    protected void onMessage(Message msg) {
        refreshCompletion(msg.what);
        switch (msg.what) {
            // Code 3 asks twice, first with the exit tip and then with the password tip, before
            // logging out; cancelling either dialog does nothing.
            case 3: {
                if (isAdded()) {
                    ConfirmDialog.show(getActivity(), getString(
                            R.string.kg_user_phone_dialog_exit_tip),
                            getString(R.string.kg_user_phone_dialog_exit_confirm),
                            getString(R.string.common_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConfirmDialog.show(getActivity(), getString(
                                    R.string.kg_user_phone_dialog_password_tip),
                                    getString(R.string.common_dialog_confirm),
                                    getString(R.string.common_dialog_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logout();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
                break;
            }
            case MSG_NICKNAME_UPDATED: {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_nickname_succeed_tip);
                if (isAdded()) {
                    hideLoadingAnimation(nicknameLoading);
                    nicknameText
                            .setText(StringUtils.maskNull(KgUserInfo.getInstance()
                                    .getNickName()));
                }
                break;
            }

            case MSG_NICKNAME_UPDATE_FAILED: {
                // A String in msg.obj is the server's msg or the timeout text from
                // sendUpdateFailure, and it replaces the default failure text. Either way the row
                // falls back to the stored nickname, which the failed request left unchanged.
                if (msg.obj != null && msg.obj instanceof String) {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), (String) msg.obj);

                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_nickname_failed_tip);
                }
                if (isAdded()) {
                    hideLoadingAnimation(nicknameLoading);
                    nicknameText
                            .setText(StringUtils.maskNull(KgUserInfo.getInstance()
                                    .getNickName()));
                }
                break;
            }
            case MSG_SIGNATURE_UPDATED: {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(),R.string.kg_user_update_signature_succeed_tip);
                if (isAdded()) {
                    hideLoadingAnimation(signatureLoading);
                    // An empty stored signature shows the hint text instead of a blank row.
                    if (!TextUtils.isEmpty(KgUserInfo.getInstance().getSignature())) {
                        signatureText.setText(StringUtils.maskNull(KgUserInfo.getInstance()
                                .getSignature()));
                    } else {
                        signatureText.setText(R.string.kg_user_signature_hint);
                    }

                }
                break;
            }

            case MSG_SIGNATURE_UPDATE_FAILED: {
                if (msg.obj != null && msg.obj instanceof String) {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), (String) msg.obj);

                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_signature_failed_tip);
                }
                if (isAdded()) {
                    hideLoadingAnimation(signatureLoading);
                    if (!TextUtils.isEmpty(KgUserInfo.getInstance().getSignature())) {
                        signatureText.setText(StringUtils.maskNull(KgUserInfo.getInstance()
                                .getSignature()));
                    } else {
                        signatureText.setText(R.string.kg_user_signature_hint);
                    }
                }
                break;
            }

            case MSG_PORTRAIT_UPDATED: {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_photo_success_tip);
                if (isAdded()) {
                    // Decodes the crop output at photoUri's path instead of reloading the remote
                    // icon, and keeps the bitmap in photoBitmap so onDestroyView can recycle it.
                    // If decoding returns null, the image view keeps its previous drawable, but it
                    // is made visible again either way.
                    photoBitmap = ImageCropHelper.loadBitmap(getContext(),
                            photoUri.getPath());
                    if (photoBitmap != null) {
                        portraitImage.setImageBitmap(photoBitmap);
                    }
                    hideLoadingAnimation(portraitLoading);
                    portraitImage.setVisibility(View.VISIBLE);
                }
                break;
            }

            case MSG_PORTRAIT_UPDATE_FAILED: {
                // Unlike the other failure cases, this one also falls back to the default failure
                // text when the server message is an empty string.
                if (msg.obj != null && msg.obj instanceof String &&
                        !TextUtils.isEmpty((String) msg.obj)) {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), (String) msg.obj);
                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_photo_fail_tip);
                }
                if (isAdded()) {
                    hideLoadingAnimation(portraitLoading);
                    portraitImage.setVisibility(View.VISIBLE);
                }
                break;
            }

            // Both binding outcomes only re-sync the switches and close the progress dialog,
            // because bindThirdAccount has already shown its own toast.
            case MSG_BIND_SUCCEEDED:
                refreshThirdPartyBindings();
                dismissLoading();

                break;

            case MSG_BIND_FINISHED:
                refreshThirdPartyBindings();
                dismissLoading();

                break;

            case MSG_UNBIND_SUCCEEDED:
                PromptManager.getInstance().showTextToast(AppContextHolder.getContext(),"解绑成功");
                refreshThirdPartyBindings();
                dismissLoading();
                break;

            case MSG_UNBIND_FAILED:
                // msg.obj holds the server's msg or the network exception text; without it, only
                // the bare failure text is shown.
                PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), msg != null && msg.obj != null ? "解绑失败 : " + msg.obj.toString() : "解绑失败");
                refreshThirdPartyBindings();
                dismissLoading();
                break;

            // Covers authorization failure, error and cancel from OauthCallback; only the dialog
            // is closed, and the switches are not re-synced here.
            case MSG_OAUTH_FAILED:
                PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), "绑定失败:" + "获取用户信息失败");
                dismissLoading();
                break;
            case MSG_GENDER_UPDATED: {
                // When a gender value is stored, the sex_select_value config entry is reset to -1.
                // The row then shows 男 only for '1' and 女 for any other value.
                if (!TextUtils.isEmpty(KgUserInfo.getInstance().getFacebookId())) {
                    ConfigManager.getInstance().putInt("sex_select_value", -1);
                }
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_gender_succeed_tip);
                if (isAdded()) {
                    hideLoadingAnimation(genderLoading);
                    genderText
                            .setText(StringUtils.maskNull("1"
                                    .equals(KgUserInfo.getInstance().getFacebookId()) ? "男"
                                    : "女"));
                }
                break;
            }
            case MSG_AUTH_ID_UPDATED: {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_auth_id_succeed_tip);
                if (isAdded()) {
                    hideLoadingAnimation(authIdLoading);
                    authIdRightText
                            .setText(StringUtils.maskNull(KgUserInfo.getInstance().getTwitterId()));
                }
                break;
            }
            case MSG_AUTH_NAME_UPDATED: {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_auth_name_succeed_tip);
                if (isAdded()) {
                    hideLoadingAnimation(authNameLoading);
                    authNameRightText
                            .setText(StringUtils.maskNull(KgUserInfo.getInstance().getAppleId()));
                }
                break;
            }
            case MSG_INTEREST_UPDATED: {
                // Parsing the stored interest JSON may throw. The catch keeps a malformed value
                // from breaking message handling, and the row stays blank because updateUserInfo
                // cleared it.
                try {
                    if (isAdded()) {
                        hideLoadingAnimation(interestLoading);
                        InterestConfig config = InterestConfig
                                .parseConfig(KgUserInfo.getInstance().getGoogleId());
                        if (config != null) {
                            interestText.setText(config.getSummary());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MSG_GENDER_UPDATE_FAILED: {

                if (msg.obj != null && msg.obj instanceof String) {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), (String) msg.obj);

                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_gender_failed_tip);
                }
                // The row is made visible and refilled from the stored value, which the failed
                // request did not change; an empty value shows the hint.
                if (isAdded()) {
                    hideLoadingAnimation(genderLoading);
                    genderText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(KgUserInfo.getInstance().getFacebookId())) {
                        genderText.setText(StringUtils.maskNull("1"
                                .equals(KgUserInfo.getInstance().getFacebookId()) ? "男" : "女"));
                    } else {
                        genderText.setText(R.string.kg_account_name_hint);
                    }
                }
                break;
            }
            case MSG_AUTH_ID_UPDATE_FAILED: {
                if (msg.obj != null && msg.obj instanceof String) {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), (String) msg.obj);

                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_auth_id_failed_tip);
                }
                if (isAdded()) {
                    hideLoadingAnimation(authIdLoading);
                    authIdRightText.setVisibility(View.VISIBLE);
                }
                // The auth id row is refilled from the stored value or its hint, as in the other
                // failure cases.
                if (!TextUtils.isEmpty(KgUserInfo.getInstance().getTwitterId())) {
                    authIdRightText.setText(StringUtils.maskNull(KgUserInfo.getInstance().getTwitterId()));
                } else {
                    authIdRightText.setText(R.string.kg_bind_auth_id_hint);
                }
                break;
            }
            case MSG_AUTH_NAME_UPDATE_FAILED: {
                if (msg.obj != null && msg.obj instanceof String) {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), (String) msg.obj);

                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_auth_name_failed_tip);
                }
                if (isAdded()) {
                    hideLoadingAnimation(authNameLoading);
                    authNameRightText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(KgUserInfo.getInstance().getAppleId())) {
                        authNameRightText.setText(StringUtils
                                .maskNull(KgUserInfo.getInstance().getAppleId()));
                    } else {
                        authNameRightText.setText(R.string.kg_bind_auth_name_hint);
                    }
                }
                break;
            }
            case MSG_INTEREST_UPDATE_FAILED: {

                if (msg.obj != null && msg.obj instanceof String) {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), (String) msg.obj);

                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.kg_user_update_interest_failed_tip);
                }
                // The stored interest JSON is parsed again for its summary; an empty value shows
                // the ids hint, and a null parse leaves the row blank.
                if (isAdded()) {
                    hideLoadingAnimation(interestLoading);
                    interestText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(KgUserInfo.getInstance().getGoogleId())) {
                        InterestConfig config = InterestConfig
                                .parseConfig(StringUtils.maskNull(KgUserInfo
                                        .getInstance().getGoogleId()));
                        if (config != null) {
                            interestText.setText(config.getSummary());
                        }
                    } else {
                        interestText.setText(R.string.kg_account_ids_hint);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    private void showUserInfo() {
        // Fills every profile row from KgUserInfo in one pass and is called once from initViews.
        // Empty values show the matching hint string, and onMessage's failure cases repeat the
        // same empty-versus-set rules.
        KgUserInfo info = KgUserInfo.getInstance();
        if (info != null) {
            ImageLoader2.getInstance().display(this, portraitImage,
                    info.getUserIcon(), R.drawable.item_user_icon_placeholder_color);
            nicknameText.setText(StringUtils.maskNull(info.getNickName()));
            if (!TextUtils.isEmpty(info.getSignature())) {
                signatureText.setText(StringUtils.maskNull(info.getSignature()));
            } else {
                signatureText.setText(R.string.kg_user_signature_hint);
            }
            // An empty getBio means no phone, so the password row is hidden. With a phone,
            // register type 1 labels the row as modify password and any other type as no password
            // yet; onActivityResult sets type 1 after a password is set.
            if (TextUtils.isEmpty(info.getBio())) {
                phoneText.setText(R.string.kg_phoneNumber);
                phoneStateText.setText(R.string.kg_modify_bind_phone_number);
                modifyPasswordText.setVisibility(View.GONE);
            } else {
                phoneText.setText(StringUtils.formatSecurePhoneNumber(info.getBio()));
                phoneStateText.setText(R.string.kg_modify_change_phone_number);
                if(info.getRegisterType() == 1){
                    modifyPasswordText.setText(R.string.kg_modify_pwd);
                }else {
                    modifyPasswordText.setText(R.string.kg_user_have_no_password);
                }
            }

            // The stored value maps '1' to 男 and '2' to 女; an empty or any other value shows the
            // hint.
            if (TextUtils.isEmpty(info.getFacebookId())) {
                genderText.setText(getString(R.string.kg_account_name_hint));
            } else {
                if ("1".equals(info.getFacebookId())) {
                    genderText.setText("男");
                } else if ("2".equals(info.getFacebookId())) {
                    genderText.setText("女");
                } else {
                    genderText.setText(getString(R.string.kg_account_name_hint));
                }
            }

            // Interests are stored as JSON, and when parseConfig returns null the row keeps its
            // layout text.
            if (TextUtils.isEmpty(info.getGoogleId())) {
                interestText.setText(getString(R.string.kg_account_ids_hint));
            } else {
                InterestConfig config = InterestConfig.parseConfig(info.getGoogleId());
                if (config != null) {
                    interestText.setText(config.getSummary());
                }
            }

            if (TextUtils.isEmpty(info.getTwitterId())) {
                authIdRightText.setText(getString(R.string.kg_bind_auth_id_hint));
            } else {
                authIdRightText.setText(info.getTwitterId());
            }

            if (TextUtils.isEmpty(info.getAppleId())) {
                authNameRightText.setText(getString(R.string.kg_bind_auth_name_hint));
            } else {
                authNameRightText.setText(info.getAppleId());
            }
        }
    }

    /**
     * Brings each switch and its label in line with KgUserInfo: isBlocked for WeChat, isMuted for
     * QQ and isBanned for Sina Weibo. A switch is touched only when its state disagrees with its
     * flag. The label gets the stored name in parentheses only when the switch ends up opened and
     * a name exists; for example, isBlocked true with WeChat id 'abc' opens the switch and shows
     * the kg_wechat text followed by (abc).
     */
    private void refreshThirdPartyBindings() {
        // A late result message can arrive after the fragment is detached, so nothing runs unless
        // the fragment is added.
        if (isAdded()) {
            if((wechatSwitch.isOpened() && !KgUserInfo.getInstance().isBlocked()) ||
                    (!wechatSwitch.isOpened() && KgUserInfo.getInstance().isBlocked())) {
                wechatSwitch.setOpened(KgUserInfo.getInstance().isBlocked());
                String name = KgUserInfo.getInstance().getWechatId();
                String wechatString = "";
                if (!TextUtils.isEmpty(name) && wechatSwitch.isOpened()) {
                    wechatString = "(" + name + ")";
                }
                wechatNameText.setText(getString(R.string.kg_wechat) + wechatString);
            }

            if((qqSwitch.isOpened() && !KgUserInfo.getInstance().isMuted()) ||
                    (!qqSwitch.isOpened() && KgUserInfo.getInstance().isMuted())) {
                qqSwitch.setOpened(KgUserInfo.getInstance().isMuted());
                String name = KgUserInfo.getInstance().getWeiboUid();
                String sinawbString = "";
                if (!TextUtils.isEmpty(name) && qqSwitch.isOpened()) {
                    sinawbString = "(" + name + ")";
                }
                qqNameText.setText(getString(R.string.kg_qq) + sinawbString);
            }

            if((sinaSwitch.isOpened() && !KgUserInfo.getInstance().isBanned()) ||
                    (!sinaSwitch.isOpened() && KgUserInfo.getInstance().isBanned())) {
                sinaSwitch.setOpened(KgUserInfo.getInstance().isBanned());
                String name = KgUserInfo.getInstance().getQqId();
                String qqbjString = "";
                if (!TextUtils.isEmpty(name) && sinaSwitch.isOpened()) {
                    qqbjString = "(" + name + ")";
                }
                sinaNameText.setText(getString(R.string.kg_sina_weibo) + qqbjString);
            }
        }
    }

    /**
     * Shows the progress dialog and calls the server through fetchUserInfo, then clears local
     * login state in both the success and failure callbacks. The user is therefore logged out
     * locally whatever the server answers, and the hosting activity is finished.
     */
    private void logout() {
        showLoading("");
        UserProtocolController.fetchUserInfo("AcoountMgrFragment", new StringCallback
                () {
            @Override
            public void onSuccess(NetResponse<String> stringNetResponse) {
                DebugLog.e(TAG, "userLogoutAction onSuccess:" + stringNetResponse.getBody());
                dismissLoading();

                // Local cleanup order: the social SDK session, then KgUserInfo, the cached
                // interest config and UserEventDispatcher.logoutAndReset. Finishing the activity
                // comes last and is skipped if the activity is already gone.
                SocialLoginManager.getInstance(getActivity()).logout();
                KgUserInfo.getInstance().logout();
                InterestConfig.clearCache();
                UserEventDispatcher.logoutAndReset();

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(NetException e) {
                DebugLog.e(TAG, "userLogoutAction error:" + e.getMessage());
                dismissLoading();
                SocialLoginManager.getInstance(getActivity()).logout();
                KgUserInfo.getInstance().logout();
                InterestConfig.clearCache();
                UserEventDispatcher.logoutAndReset();

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    public static void silentLogout(Context context) {
        // Static variant that needs no screen. It runs only when KgUserInfo.isVerified, shows no
        // UI, and resets the dispatcher and KgUserInfo in both callbacks.
        if (KgUserInfo.getInstance().isVerified()) {
            UserProtocolController.fetchUserInfo("silentLogout", new StringCallback() {

                @Override
                public void onSuccess(NetResponse<String> netResponse) {
                    DebugLog.e(TAG, "userLogoutAction onSuccess:" + netResponse.getBody());
                    UserEventDispatcher.logoutAndReset();
                    KgUserInfo.getInstance().logout();
                }

                @Override
                public void onFailure(NetException e) {
                    DebugLog.e(TAG, "userLogoutAction onError:" + e.getMessage());
                    UserEventDispatcher.logoutAndReset();
                    KgUserInfo.getInstance().logout();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,

                                           @NonNull int[] grantResults) {
        // 100 is the storage request made before the camera, and 101 is the camera request made
        // inside openCamera. Both resume openCamera, which asks for the camera permission next if
        // it is still not granted. 200 is the storage request made before the gallery. Only
        // grantResults[0] is checked because each request asks for one permission.
        switch (requestCode) {
            case 100:
            case 101: {
                // PERMISSION_GRANTED: 0,即0才表示允许了权限，其他所有值都表示没有允许权限
                if (grantResults != null && grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    // 用户允许了改权限
                    openCamera();
                } else {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), "无法获取权限!");
                }
            }
            break;
            case 200: {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), "无法获取权限!");
                }
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.d(TAG, "-->onActivityResult " + requestCode + " resultCode="
                + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // The camera wrote into photoUri, so the crop reads and overwrites that same
                    // file.
                    startCrop(photoUri, photoUri);
                    break;
                }

                case 1: {

                    // A gallery pick resolves the content URI to a path, replaces photoUri with a
                    // new default profile URI and crops into it. A path that cannot be resolved
                    // ends the flow with no message.
                    String path = getImagePath(data);
                    if (path != null) {
                        if (photoUri != null) {
                            photoUri = null;
                        }
                        photoUri = UserProtocolController.getDefaultProfileUri(getContext());
                        startCrop(Uri.fromFile(new File(path)), photoUri);
                        DebugLog.d(TAG, "onActivityResult photoUri :" + photoUri);
                    }

                    break;
                }
                case 2: {
                    DebugLog.d(TAG, "onActivityResult CROP_PIC photoUri :" + photoUri);
                    if (photoUri != null) {
                        // The crop has finished, so the portrait is hidden behind a spinner and
                        // the upload runs on a ThreadPools worker. The worker reads photoUri when
                        // it runs and reports through PhotoUploadCallback, which holds the
                        // fragment only weakly.
                        portraitImage.setVisibility(View.GONE);
                        showLoadingAnimation(portraitLoading);
                        final PhotoUploadCallback uploadCallback = new PhotoUploadCallback(
                                this
                        );
                        ThreadPools.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                UserProtocolController.uploadUserIcon(
                                        getContext(), false,
                                        KgUserInfo.getInstance().getToken(), photoUri, uploadCallback

                                );
                            }
                        });

                    }
                    break;
                }
                case REQUEST_CHANGE_PASSWORD:
                    // The toast is chosen before setRegisterType(1): an account with type 1
                    // already had a password and gets the modified text, and any other type gets
                    // the set text. Afterwards the row offers modify password.
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), KgUserInfo.getInstance()
                                    .getRegisterType() == 1 ? "修改密码成功"
                            : "设置密码成功");
                    modifyPasswordText.setText(R.string.kg_modify_pwd);
                    KgUserInfo.getInstance().setRegisterType(1);
                    break;
                case REQUEST_BIND_PHONE:
                    // The bind dialog has stored the new number already, so statistics and toast read
                    // the password row, which showUserInfo hides while no phone is bound: hidden
                    // means a first binding (stat 0), otherwise a change (stat 4).
                    UserStatisticTracker
                            .trackAccountManagerClick(modifyPasswordText.getVisibility() != View.VISIBLE
                                            ? 0 : 4,
                                    0, null);
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), modifyPasswordText
                            .getVisibility() != View.VISIBLE ? "绑定手机成功" : "修改手机成功");
                    if (data != null) {
                        // The new number comes back in the extra keyed
                        // UserBindPhoneDialogActivity. setSubscribed(true) makes confirmUnbind
                        // count the phone as a login method, and the password row reappears with a
                        // label chosen by register type.
                        String phone = data.getStringExtra("UserBindPhoneDialogActivity");
                        KgUserInfo.getInstance().setBio(phone);
                        KgUserInfo.getInstance().setSubscribed(true);
                        phoneText.setText(StringUtils.formatSecurePhoneNumber(phone));
                        phoneStateText.setText(R.string.kg_modify_change_phone_number);
                        modifyPasswordText.setVisibility(View.VISIBLE);
                        modifyPasswordText.setText(KgUserInfo.getInstance().getRegisterType() == 1 ? R.string.kg_modify_pwd : R.string.kg_user_have_no_password);
                    }
                    break;

                case REQUEST_EDIT_NICKNAME:// 更新用户昵称
                    // Each editor returns its text under a key named after the editing fragment,
                    // and a null intent skips the update.
                    if (data != null) {
                        String nickname = data
                                .getStringExtra("AccountSetNickNameFragment");
                        updateUserInfo(nickname, FIELD_TYPE_NICKNAME);
                    }
                    break;

                case REQUEST_EDIT_SIGNATURE:// 更新用户签名
                    if (data != null) {
                        String signature = data
                                .getStringExtra("AccountSetSignatureFragment");
                        updateUserInfo(signature, FIELD_TYPE_SIGNATURE);
                    }
                    break;

                case REQUEST_EDIT_AUTH_NAME:// 更新认证名称
                    if (data != null) {
                        // The auth name editor's text is read under the same extra key as the
                        // nickname editor's.
                        String name = data
                                .getStringExtra("AccountSetNickNameFragment");
                        updateUserInfo(name, 5);
                    }
                    break;
                case REQUEST_EDIT_AUTH_ID:// 更新认证ID
                    if (data != null) {
                        String id = data
                                .getStringExtra("AccountSetAuthIdFragment");
                        updateUserInfo(id, 4);
                    }
                    break;


                case 59:
                    // Turns adolescent mode off in the stored config and in AdolescentModeHelper,
                    // posts AdolescentModeEvent(false) on EventBus, then logs out through the same
                    // path as the logout row.
                    ConfigManager.getInstance().putBoolean("bb_adolescent_mode_is_open", false);
                    AdolescentModeHelper.getInstance().setOpen(false);
                    EventBus.getDefault().post(new AdolescentModeEvent(false));

                    logout();
                break;

            }
        }

    }

    /**
     * Blanks the edited row, starts its spinner, posts the value, and then sends a success or
     * failure message that onMessage uses to stop the spinner and refill the row. Field types
     * outside 1 to 6 start no spinner and produce no success message.
     */
    private void updateUserInfo(final String param, final int fieldType) {

        String authName = "";
        if (fieldType == FIELD_TYPE_NICKNAME) {// 修改昵称
            nicknameText.setText("");
            showLoadingAnimation(nicknameLoading);
        } else if (fieldType == FIELD_TYPE_SIGNATURE) {// 修改个性签名
            signatureText.setText("");
            showLoadingAnimation(signatureLoading);
        } else if (fieldType == FIELD_TYPE_GENDER) {// 修改性别
            genderText.setText("");
            showLoadingAnimation(genderLoading);
        } else if (fieldType == 4) {// 修改Auth id
            authIdRightText.setText("");
            // An auth id edit also sends the current auth name row text, trimmed; every other type
            // sends an empty auth name.
            authName = authNameRightText.getText().toString().trim();
            showLoadingAnimation(authIdLoading);
        } else if (fieldType == 5) {// 修改Auth name
            authNameRightText.setText("");
            showLoadingAnimation(authNameLoading);

        } else if (fieldType == 6) {
            interestText.setText("");
            showLoadingAnimation(interestLoading);
        }
        UserProtocolController.updateUserProfile(
                param, authName, fieldType,
                TAG, new StringCallback() {

                    @Override
                    public void onSuccess(NetResponse<String> stringNetResponse) {

                        String result = stringNetResponse.getBody();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "updateUserInfoAction onResponse jsonObject = " +
                                    jsonObject);
                        }

                        String errorTip = null;
                        String errorDesc = null;
                        if (jsonObject != null) {
                            // Success needs all three of msg 'ok', code 'A0000' and data.ret equal
                            // to 1. parseUpdateUserInfo stores the returned profile in KgUserInfo
                            // before the message is sent, which is why onMessage can read the new
                            // value from there.
                            if (TextUtils.equals(jsonObject
                                    .optString("msg"), "ok") && TextUtils
                                    .equals(jsonObject.optString("code"), "A0000")) {
                                JSONObject dataObject = jsonObject
                                        .optJSONObject("data");
                                int reset = (dataObject != null ? dataObject
                                        .optInt("ret", 0) : 0);
                                if (reset == 1) {// 更新成功
                                    UserInfoParser.parseUpdateUserInfo(jsonObject);
                                    KgUserInfo.getInstance().setProfileDirty(false);
                                    UserEventDispatcher.postDefaultEvent();

                                    if (fieldType == FIELD_TYPE_NICKNAME) {
                                        handler.sendEmptyMessage(MSG_NICKNAME_UPDATED);
                                        UserStatisticTracker
                                                .trackAccountChange(10
                                                , param, 0, "");

                                    } else if (fieldType == FIELD_TYPE_SIGNATURE) {
                                        handler.sendEmptyMessage(MSG_SIGNATURE_UPDATED);
                                        UserStatisticTracker
                                                .trackAccountChange(11, param, 0, "");
                                    } else if (fieldType == FIELD_TYPE_GENDER) {
                                        handler.sendEmptyMessage(MSG_GENDER_UPDATED);
                                        UserStatisticTracker
                                                .trackAccountChange(12, param, 0, "");
                                    } else if (fieldType == 4) {
                                        handler.sendEmptyMessage(MSG_AUTH_ID_UPDATED);
                                        UserStatisticTracker
                                                .trackAccountChange(15, param, 0, "");
                                    } else if (fieldType == 5) {
                                        handler.sendEmptyMessage(MSG_AUTH_NAME_UPDATED);
                                        UserStatisticTracker
                                                .trackAccountChange(14, param, 0, "");
                                    } else if (fieldType == 6) {
                                        handler.sendEmptyMessage(MSG_INTEREST_UPDATED);
                                        UserStatisticTracker
                                                .trackAccountChange(13, "", 0
                                                        , "");
                                    }
                                    return;
                                }
                            }
                            // Any other reply, including an 'ok' reply with ret 0, passes the
                            // server's msg as both the statistics description and the toast text.
                            // An unparseable body leaves both null, so onMessage shows the default
                            // failure text.
                            errorDesc = jsonObject.optString("msg");
                            errorTip = errorDesc;
                        }
                        sendUpdateFailure(param, fieldType, errorDesc, errorTip);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "updateUserInfoAction onErrorResponse = " + e);
                        }

                        // Network errors are reported only while the fragment is attached, with
                        // the timeout string as the toast and the exception message for
                        // statistics.
                        if (isAdded()) {
                            String errorTip = "";
                            if (getContext() != null && getContext().getResources() != null) {
                                errorTip = getContext().getResources().getString(R.string
                                        .kg_share_helper_net_out_time_msg);
                            }
                            sendUpdateFailure(param, fieldType, e.getMessage(), errorTip);
                        }

                    }
                });
    }

    /**
     * Maps the field type to its failure code and records the failure with the given description,
     * while tip travels in msg.obj for the toast. An unknown field type leaves what at 0, which
     * onMessage passes over.
     */
    private void sendUpdateFailure(String param, int fieldType, String desc, String tip) {
        Message msg = handler.obtainMessage();
        if (fieldType == FIELD_TYPE_NICKNAME) {
            msg.what = MSG_NICKNAME_UPDATE_FAILED;
            UserStatisticTracker
                    .trackAccountChange(10
                    , param, 1, desc);
        } else if (fieldType == FIELD_TYPE_SIGNATURE) {
            msg.what = MSG_SIGNATURE_UPDATE_FAILED;
            UserStatisticTracker
                    .trackAccountChange(11, param, 1, desc);
        } else if (fieldType == FIELD_TYPE_GENDER) {
            msg.what = MSG_GENDER_UPDATE_FAILED;
            UserStatisticTracker
                    .trackAccountChange(12, param, 1, desc);
        } else if (fieldType == 4) {
            msg.what = MSG_AUTH_ID_UPDATE_FAILED;
            UserStatisticTracker
                    .trackAccountChange(15, param, 1, desc);
        } else if (fieldType == 5) {
            msg.what = MSG_AUTH_NAME_UPDATE_FAILED;
            UserStatisticTracker
                    .trackAccountChange(14, param, 1, desc);
        } else if (fieldType == 6) {
            msg.what = MSG_INTEREST_UPDATE_FAILED;
            UserStatisticTracker
                    .trackAccountChange(13, "", 1, desc);
        }
        msg.obj = tip;
        handler.sendMessage(msg);
    }

    private void showLoadingAnimation(ImageView loadingView) {
        // Builds a new one-colour grey LoadingDrawable for the given spinner view, shows the view
        // and starts the drawable. The drawable is stored as the view's tag so
        // hideLoadingAnimation can stop it later.
        LoadingDrawable mLoadingDrawable = new LoadingDrawable(getContext(), loadingView);
        mLoadingDrawable.setBackgroundColor(R.color.transparent);
        int[] colors = new int[1];
        colors[0] = ContextCompat.getColor(getContext(), R.color.gray);
        mLoadingDrawable.setColors(colors);
        mLoadingDrawable.setCount(1);
        mLoadingDrawable.setScale(1.0f);
        mLoadingDrawable.setRange(0f, 0.5f);
        mLoadingDrawable.setLooping(false);
        mLoadingDrawable.setAlpha(255);
        loadingView.setImageDrawable(mLoadingDrawable);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setTag(mLoadingDrawable);
        mLoadingDrawable.start();
    }

    private void hideLoadingAnimation(ImageView loadingView) {
        // Hides the spinner and stops the drawable kept in its tag. A view whose tag is not a
        // LoadingDrawable is only hidden, and a null view is skipped.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            if (loadingView.getTag() != null && loadingView
                    .getTag() instanceof LoadingDrawable) {
                LoadingDrawable mLoadingDrawable = (LoadingDrawable) loadingView.getTag();
                mLoadingDrawable.stop();
            }
        }
    }

    /**
     * 弹出修改头像菜单
     */
    private void showPortraitMenu() {
        if (portraitPickerDialog == null) {
            portraitPickerDialog = new PhotoModifyMenuDialog(getActivity(), this);
        }
        portraitPickerDialog.show();
    }

    @Override
    public void editorAction(int requestCode) {
        // Choice 1 (camera) and choice 2 (gallery) both need the storage permission first and ask
        // for it with codes 100 and 200. onRequestPermissionsResult resumes the same path once the
        // permission is granted, and other choices are skipped.
        if (requestCode == 1) {// 拍照
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                openCamera();
            }
        } else if (requestCode == 2) {// 相册
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                openGallery();
            }
        }
    }

    private void openCamera() {
        // The camera needs a second permission, requested with code 101, before photoUri is
        // prepared. Only when both permissions are held does the menu close and the system camera
        // open, writing into photoUri.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                .CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
        } else {
            photoUri = UserProtocolController.getDefaultProfileUri(getContext());
            if (photoUri == null) {//sdcard不存在
                Toast.makeText(getContext(), R.string.user_photo_sdcard_not_exist, Toast.LENGTH_SHORT).show();
            } else {
                if (portraitPickerDialog != null && portraitPickerDialog.isShowing()) {
                    portraitPickerDialog.dismiss();
                }
                launchImagePicker(0);

            }

        }
    }

    private void openGallery() {
        // A null photoUri stops the gallery with the no-storage toast; after the pick,
        // onActivityResult replaces photoUri with a fresh profile URI anyway.
        photoUri = UserProtocolController.getDefaultProfileUri(getContext());
        if (photoUri == null) {//sdcard不存在
            Toast.makeText(getContext(), R.string.user_photo_sdcard_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            if (portraitPickerDialog != null && portraitPickerDialog.isShowing()) {
                portraitPickerDialog.dismiss();
            }
            launchImagePicker(1);
        }
    }

    private void launchImagePicker(int mode) {
        // Mode 0 passes photoUri and 0 to the system camera helper, and onActivityResult treats
        // request 0 as the camera return; mode 1 opens the gallery chooser.
        switch (mode) {
            case 0: {
                IntentUtils.callSystemCameraPage(this, photoUri, 0, null);
                break;
            }
            case 1: {
                startGalleryIntent();
                break;
            }
            default:
                break;
        }
    }

    private void startGalleryIntent() {
        // Asks for any openable image with ACTION_GET_CONTENT under request 1. If no activity can
        // handle it, startActivityForResult throws and a pick-error toast is shown instead.
        Intent multiImage = new Intent(Intent.ACTION_GET_CONTENT);
        multiImage.setType("image/*");
        multiImage.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(multiImage, 1);
        } catch (Exception ex) {
            showPickError(getContext());
        }
    }

    private void showPickError(Context contextWrapper) {
        Toast mToast = Toast.makeText(contextWrapper.getApplicationContext(), R.string.crop_pick_error, Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void startCrop(Uri source, Uri output) {
        // Opens CropImageActivity on source with a 1:1 aspect, at most 200 by 200, not as PNG, and
        // writes the result to output; the result returns under request 2. For the camera, source
        // and output are the same file.
        Intent intent = new Intent();
        intent.setClass(getActivity(), CropImageActivity.class);
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("as_png", false);
        intent.putExtra("aspect_x", 1);
        intent.putExtra("aspect_y", 1);
        intent.putExtra("max_x", 200);
        intent.putExtra("max_y", 200);

        startActivityForResult(intent, 2);
    }

    private String getImagePath(Intent data) {
        // Resolves the picked content URI to a file path through CommonUtils.getPath. It returns
        // null when the intent is null, and otherwise whatever getPath returns.
        String uploadPath = null;
        if (data != null) {
            Uri u = data.getData();
            uploadPath = CommonUtils.getPath(getContext(), u);
            DebugLog.d(TAG, "select img :" + uploadPath);
        }
        return uploadPath;
    }


    /**
     * Static, so the pending upload keeps no strong reference to the fragment; it posts portrait
     * results to the fragment's handler only while the fragment still exists.
     */
    public static class PhotoUploadCallback extends StringCallback {
        private WeakReference<AccountMgrFragment> fragmentRef;

        public PhotoUploadCallback(AccountMgrFragment fragment) {
            fragmentRef = new WeakReference<AccountMgrFragment>(fragment);
        }

        @Override
        public void onSuccess(NetResponse<String> stringNetResponse) {
            String result = stringNetResponse.getBody();
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onResponse, result = " + result);
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Uses the same three-part success test as profile edits. On success, the returned
                // profile is parsed into KgUserInfo and a default user event is posted before
                // MSG_PORTRAIT_UPDATED.
                if (TextUtils.equals(jsonObject.optString("msg"), "ok") &&
                        TextUtils.equals(jsonObject.optString("code"), "A0000")) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    int reset = (dataObject != null ? dataObject.optInt("ret", 0) : 0);
                    if (reset == 1) {

                        UserInfoParser.parseUpdateUserInfo(jsonObject);
                        UserEventDispatcher.postDefaultEvent();
                        UserStatisticTracker.trackAccountChange(9, null, 0, null);
                        if (fragmentRef != null && fragmentRef.get() != null) {
                            fragmentRef.get().handler.sendEmptyMessage(MSG_PORTRAIT_UPDATED);
                        }
                        return;
                    }
                }
                // A rejected upload is reported with the server's msg as toast text, but only
                // while the fragment is attached, and the failure statistics call is inside the
                // same check.
                if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                    Message msg = fragmentRef.get().handler.obtainMessage(MSG_PORTRAIT_UPDATE_FAILED);
                    msg.obj = jsonObject.optString("msg");
                    fragmentRef.get().handler.sendMessage(msg);
                    UserStatisticTracker.trackAccountChange(9, null, 1, jsonObject.optString
                            ("msg"));
                }
            } catch (JSONException e) {
                // An unparseable body sends the failure code with no text, so the default failure
                // toast appears.
                if (fragmentRef != null && fragmentRef.get() != null) {
                    fragmentRef.get().handler.sendEmptyMessage(MSG_PORTRAIT_UPDATE_FAILED);
                }
                if (e != null) {
                    UserStatisticTracker.trackAccountChange(9, null, 1, e.getMessage());
                }

            }
        }

        @Override
        public void onFailure(NetException e) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onErrorResponse, " + e.getMessage());
            }
            // A network failure sends the bare failure code if the fragment still exists, and
            // records the exception message for statistics.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_PORTRAIT_UPDATE_FAILED);
            }
            UserStatisticTracker.trackAccountChange(9, null,
                    1,
                    e.getMessage());

        }
    }

    private ProgressDialog showLoading(String message) {
        // Creates the dialog on the first call, using the loading string when message is empty, or
        // reshows an existing hidden one. A null context creates nothing and returns null.
        // Exceptions from showing are caught, so a closing window cannot crash the caller.
        try {
            if (progressDialog == null) {
                if (getContext() != null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setIndeterminate(true);
                    if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.loading);
                    }
                    progressDialog.setMessage(message);
                    progressDialog.show();
                }
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressDialog;
    }

    private void dismissLoading() {
        try {
            // Dismisses only a showing dialog and then drops it; a dialog that was created but is
            // hidden is kept for reuse.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindWechat() {
        // Refuses to start when WeChat is not installed or its API is not supported, with a toast
        // for each case; otherwise it starts a WeChat login that reports through OauthCallback.
        if (!SocialLoginManager.getInstance(getActivity()).isWxInstalled()) {
            PromptManager.getInstance().showToast(AppContextHolder.getContext(), R.string.weixin_dialog_msg_no_weixin_app);
            return;
        }
        if (!SocialLoginManager.getInstance(getActivity()).isWxApiSupported()) {
            Toast.makeText(getContext(), "请更新您的微信版本", Toast.LENGTH_LONG).show();
            return;
        }
        SocialLoginManager.getInstance(getActivity()).loginWithWechat(new OauthCallback(
                this));
    }

    /**
     * Receives OAuth results for all three platforms while holding the fragment weakly, and each
     * callback acts only when the fragment still exists and is added. Success passes the platform
     * number as the source string to bindThirdAccount, and failure, error and cancel send
     * MSG_OAUTH_FAILED to close the progress dialog.
     */
    private static class OauthCallback implements LoginCallback {
        WeakReference<AccountMgrFragment> fragmentRef;

        public OauthCallback(AccountMgrFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStart() {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_OAUTH_CANCELLED);
            }
        }

        @Override
        public void onSuccess(int platform, OauthUser user) {
            DebugLog.d(TAG, "OauthListener onSuccess platform: " + platform + " isAdded:" + (fragmentRef.get() != null ? fragmentRef.get().isAdded() : "null"));
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                // Forwards the openid, access token, nickname, icon and unionid of the OAuth user;
                // bindThirdAccount then shows the progress dialog and calls the server.
                fragmentRef.get().bindThirdAccount(String.valueOf(platform), user.getOpenId(), user.getAccessToken(),
                        user.getNickName(), user.getUserIcon(), user.getUnionId());
            }
        }

        @Override
        public void onFailure(int platform, String message) {
            DebugLog.d(TAG, "OauthListener onFailure platform: " + platform + " msg:" + message);
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_OAUTH_FAILED);
                // Failure and error also record a failed bind in statistics through
                // notifyBindResult, while a cancel only closes the dialog.
                fragmentRef.get().notifyBindResult(String.valueOf(platform), 1, message);
            }
        }

        @Override
        public void onCancel(int platform) {
            DebugLog.d(TAG, "OauthListener onCancelled platform: " + platform);
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_OAUTH_FAILED);
            }
        }

        @Override
        public void onError(int platform, SocialException exception) {
            DebugLog.d(TAG, "OauthListener onError platform: " + platform + " msg:" + (exception != null ? exception.getMessage() : "null"));
            if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().handler.sendEmptyMessage(MSG_OAUTH_FAILED);
                fragmentRef.get().notifyBindResult(String.valueOf(platform), 1, exception != null
                        ? exception.getMessage() : "");
            }
        }

    }

    private void confirmUnbind(final String source) {
        // Counts the login methods currently bound: the three third-party flags plus isSubscribed
        // for a phone. If exactly one is bound and it is not the phone, the bind-phone dialog
        // opens under REQUEST_BIND_PHONE; otherwise a confirmation dialog leads to
        // unbindThirdAccount. Example: WeChat alone gives 1 and opens the phone dialog, while
        // WeChat plus a phone gives 2 and asks for confirmation.
        int count=0;
        if (KgUserInfo.getInstance().isBlocked()){
            count++;
        }
        if (KgUserInfo.getInstance().isMuted()){
            count++;
        }
        if (KgUserInfo.getInstance().isBanned()){
            count++;
        }
        if (KgUserInfo.getInstance().isSubscribed()){
            count++;
        }

        if ("1".equals(source)){

        }else if ("2".equals(source)){

        }else if ("3".equals(source)){

        }

        // 只剩一种登录方式且未绑定手机时，先引导绑定手机
        if (count == 1 && !KgUserInfo.getInstance().isSubscribed()){
            Intent intent = new Intent(getContext(), UserBindPhoneDialogActivity.class);
            intent.putExtra("title", "解绑后将无法登录\n请先绑定手机号");
            startActivityForResult(intent, REQUEST_BIND_PHONE);
        }else {
            PromptManager.getInstance().showConfirmDialog(getActivity(),
                    "确认解除绑定",
                    "解除绑定后，您将无法再通过此授权方式登录当前账号",
                    "确认", true, new DialogInterface.OnClickListener()

                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unbindThirdAccount(source, true);
                        }
                    }
                    ,
                    new DialogInterface.OnCancelListener()

                    {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }
                    ,
                    new DialogInterface.OnDismissListener()

                    {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    }
            );

        }

    }

    private void unbindThirdAccount(final String source, boolean showLoadingDialog) {
        // Shows the progress dialog when asked, then asks the server to remove the binding for
        // source. A parsed reply or a network failure ends in MSG_UNBIND_SUCCEEDED or
        // MSG_UNBIND_FAILED, and onMessage then re-syncs the switches and closes the dialog.
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "doThirdLogin source = " + source);
        }

        if (showLoadingDialog) {
            showLoading("");
        }

        UserProtocolController.fetchThirdPartyBinding(source, "userUnBindThirdAction", new StringCallback() {

            @Override
            public void onSuccess(NetResponse<String> stringNetResponse) {
                String result = stringNetResponse.getBody();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "userUnBindThirdAction jsonObject = " + jsonObject);
                }
                if (jsonObject != null) {
                    // Success needs code 'A0000', msg 'ok' and data.ret equal to 1. The source's
                    // flag is cleared and its stored name set to null, so
                    // refreshThirdPartyBindings turns the switch off and shows the label without a
                    // name.
                    if ("A0000".equals(jsonObject.optString("code")) && "ok".equals(jsonObject.optString("msg"))
                            && jsonObject.optJSONObject("data").optInt("ret") == 1) {
                        if ("1".equals(source)) {//微信解绑成功
                            KgUserInfo.getInstance().setBlocked(false);
                            KgUserInfo.getInstance().setWechatId(null);
                            UserStatisticTracker.trackAccountManagerClick(5, 0, null);
                            UserStatisticTracker.trackAccountChange(5, null, 0, null);
                        } else if ("2".equals(source)) {//QQ解绑成功
                            KgUserInfo.getInstance().setMuted(false);
                            KgUserInfo.getInstance().setWeiboUid(null);
                            UserStatisticTracker.trackAccountManagerClick(7, 0, null);
                            UserStatisticTracker.trackAccountChange(7, null, 0, null);
                        } else if ("3".equals(source)) {//微博解绑成功
                            KgUserInfo.getInstance().setBanned(false);
                            KgUserInfo.getInstance().setQqId(null);
                            UserStatisticTracker.trackAccountManagerClick(6, 0, null);
                            UserStatisticTracker.trackAccountChange(6, null, 0, null);
                        }

                        handler.sendEmptyMessage(MSG_UNBIND_SUCCEEDED);
                    } else {
                        // A rejected unbind records the server's msg in both statistics calls for
                        // the source and sends it for the failure toast.
                        String errorMsg = jsonObject.optString("msg");
                        if ("1".equals(source)) {
                            UserStatisticTracker.trackAccountManagerClick(5, 1, errorMsg);
                            UserStatisticTracker.trackAccountChange(5, null, 1, errorMsg);
                        } else if ("2".equals(source)) {
                            UserStatisticTracker.trackAccountManagerClick(7, 1, errorMsg);
                            UserStatisticTracker.trackAccountChange(7, null, 1, errorMsg);
                        } else if ("3".equals(source)) {
                            UserStatisticTracker.trackAccountManagerClick(6, 1, errorMsg);
                            UserStatisticTracker.trackAccountChange(6, null, 1, errorMsg);
                        }

                        Message msg = handler.obtainMessage();
                        msg.what = MSG_UNBIND_FAILED;
                        msg.obj = errorMsg;
                        handler.sendMessage(msg);
                    }
                } else {
                    // An unparseable body sends the failure code with no text.
                    handler.sendEmptyMessage(MSG_UNBIND_FAILED);
                }
            }

            @Override
            public void onFailure(NetException e) {
                // A network failure uses the exception's toString as both the statistics
                // description and the toast text.
                String errorDesc = e.toString();
                if ("1".equals(source)) {
                    UserStatisticTracker.trackAccountManagerClick(
                            5, 1, errorDesc);
                    UserStatisticTracker
                            .trackAccountChange(5, null,
                                    1, errorDesc);
                } else if ("2".equals(source)) {
                    UserStatisticTracker.trackAccountManagerClick(
                            7, 1, errorDesc);
                    UserStatisticTracker.trackAccountChange(
                            7, null, 1,
                            errorDesc);
                } else if ("3".equals(source)) {
                    UserStatisticTracker.trackAccountManagerClick(
                            6, 1,
                            errorDesc);
                    UserStatisticTracker.trackAccountChange(
                            6, null,
                            1, errorDesc);
                }

                Message msg = handler.obtainMessage();
                msg.what = MSG_UNBIND_FAILED;
                msg.obj = errorDesc;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Registers the OAuth identity with the server through loginByThirdPartyLegacy. A reply with
     * code 'A0000' counts as success whatever its msg: the third-party token and openid are
     * stored, the source's name and flag are set, a success toast is shown and MSG_BIND_SUCCEEDED
     * is sent. Every other outcome shows a toast, records the failure and ends in
     * MSG_BIND_FINISHED.
     */
    private void bindThirdAccount(final String source, final String openid, final String token, String nickName, String userIcon, final String unionid) {
        String accessToken = token;

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "doThirdLogin source = " + source);
            DebugLog.i(TAG, "doThirdLogin openid = " + openid);
            DebugLog.i(TAG, "doThirdLogin nickName = " + nickName);
            DebugLog.i(TAG, "doThirdLogin userIcon = " + userIcon);
        }

        showLoading("");

        final String coreId;
        // Statistics identify the account by openid, falling back to the access token when openid
        // is empty.
        if (TextUtils.isEmpty(openid)) {
            coreId = accessToken;
        } else {
            coreId = openid;
        }
        UserProtocolController.loginByThirdPartyLegacy(source, openid, accessToken, nickName, userIcon, unionid, "userBindThirdAction", new StringCallback() {

            @Override
            public void onSuccess(NetResponse<String> stringNetResponse) {
                String result = stringNetResponse.getBody();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "userBindThirdAction jsonObject = " + jsonObject);
                }
                if (jsonObject != null) {
                    String code = jsonObject
                            .optString("code");
                    String msg = jsonObject
                            .optString("msg");
                    if ("A0000".equals(code)) {
                        KgUserInfo.getInstance().setThirdToken(token);
                        KgUserInfo.getInstance().setThirdOpenId(openid);
                        if ("1".equals(source)) {//微信绑定成功
                            KgUserInfo.getInstance().setWechatId(nickName);
                            KgUserInfo.getInstance().setBlocked(true);
                            UserStatisticTracker.trackAccountChange(
                                    1, coreId,
                                    0, null
                            );
                        } else if ("2".equals(source)) {//QQ绑定成功
                            KgUserInfo.getInstance().setWeiboUid(nickName);
                            KgUserInfo.getInstance().setMuted(true);
                            UserStatisticTracker.trackAccountChange(
                                    3, coreId,
                                    0, null
                            );
                        } else if ("3".equals(source)) {//微博绑定成功
                            KgUserInfo.getInstance().setQqId(nickName);
                            KgUserInfo.getInstance().setBanned(true);
                            // Binding Sina Weibo also triggers SinaFriendSync.checkAndSync.
                            SinaFriendSync.getInstance().checkAndSync();
                            UserStatisticTracker.trackAccountChange(
                                    2, coreId,
                                    0, null
                            );
                        }
                        notifyBindResult(source, 0, null);
                        PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), "绑定成功");
                        handler.sendEmptyMessage(MSG_BIND_SUCCEEDED);
                        // Returns early so MSG_BIND_FINISHED is not sent after MSG_BIND_SUCCEEDED.
                        return;
                    } else {
                        notifyBindResult(source, 1, msg);
                        PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), msg);
                        if ("1".equals(source)) {
                            UserStatisticTracker.trackAccountChange(
                                    1,
                                    coreId, 1, msg
                            );
                        } else if ("2".equals(source)) {
                            UserStatisticTracker.trackAccountChange(
                                    3, coreId,
                                    1, msg
                            );
                        } else if ("3".equals(source)) {
                            UserStatisticTracker.trackAccountChange(
                                    2, coreId,
                                    1, msg
                            );
                        }
                    }
                } else {
                    // An unparseable body shows the generic server-error toast and records the
                    // failure under a fixed description.
                    notifyBindResult(source, 1, "onResponse jsonObject is null");
                    PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), "服务器异常");
                    if ("1".equals(source)) {
                        UserStatisticTracker.trackAccountChange(
                                1, coreId, 1,
                                "onResponse jsonObject is null"
                        );
                    } else if ("2".equals(source)) {
                        UserStatisticTracker.trackAccountChange(
                                3, coreId, 1,
                                "onResponse jsonObject is null"
                        );
                    } else if ("3".equals(source)) {
                        UserStatisticTracker.trackAccountChange(
                                2, coreId, 1,
                                "onResponse jsonObject is null"
                        );
                    }
                }

                handler.sendEmptyMessage(MSG_BIND_FINISHED);
            }

            @Override
            public void onFailure(NetException e) {
                // A network failure shows the exception's toString in the toast and sends
                // MSG_BIND_FINISHED before recording statistics.
                String errorDesc = e.toString();
                notifyBindResult(source, 1, errorDesc);
                PromptManager.getInstance().showTextToast(AppContextHolder.getContext(), "绑定失败:" + errorDesc);
                handler.sendEmptyMessage(MSG_BIND_FINISHED);
                if ("1".equals(source)) {
                    UserStatisticTracker.trackAccountChange(
                            1, coreId, 1,
                            "onResponse jsonObject is null"
                    );
                } else if ("2".equals(source)) {
                    UserStatisticTracker.trackAccountChange(
                            3, coreId, 1,
                            "onResponse jsonObject is null"
                    );
                } else if ("3".equals(source)) {
                    UserStatisticTracker.trackAccountChange(
                            2, coreId, 1,
                            "onResponse jsonObject is null"
                    );
                }
            }
        });
    }

    private void notifyBindResult(String source, int code, String msg) {
        // Records a bind attempt in click statistics for the source, with code 0 for success and 1
        // for failure and msg as the reason; an unknown source records nothing.
        if ("1".equals(source)) {
            UserStatisticTracker.trackAccountManagerClick(
                    1, code,
                    msg
            );
        } else if ("2".equals(source)) {
            UserStatisticTracker.trackAccountManagerClick(
                    3, code,
                    msg
            );
        } else if ("3".equals(source)) {
            UserStatisticTracker.trackAccountManagerClick(
                    2, code,
                    msg
            );
        }
    }
}
