/*
 * Shows a red-packet popup as a DialogFragment configured by a Bundle. show adds it by tag,
 * onCreateView reads the arguments into fields, and onViewCreated binds the views, loading a
 * remote background or falling back to a bundled one. Taps on the image, the button or the two
 * part areas go to onActionClick, which either opens the node's jump URL in a web view (popupType
 * 2) or, for an unverified user, starts the login flow and sets the static flags before
 * dismissing. Show, action, close, back and cancel each send analytics whose parameters depend on
 * fromSource and popupType, with per-key show counts kept in PreferenceStore. The dialog is
 * registered with EventBus from onCreate to onDestroy and dismisses itself on an UpgradeEvent.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovex.statistic.LoginSource;
import com.mirovex.statistic.LoginStateManager;
import com.mirovex.statistic.TypeAction;
import com.app.v1.deliver.EventBuilder;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.model.ICoinNode;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.update.UpgradeEvent;
import com.kg.v1.webview.WebViewLauncher;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import prefs.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.component.third.image.BitmapLoadCallback;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.LoginChannelUtils;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * T is the ICoinNode type read from the "data" argument; show creates the raw type, so T is not
 * checked at runtime.
 */
public class RedPacketEntranceDialog<T extends ICoinNode> extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "RedPacketEntranceDialogActivity";
    protected T coinNode;
    protected int fromSource;
    protected int popupType;
    protected String urlId;
    /**
     * Stays null unless readArguments matches one of its cases, and is then passed as null to the
     * web view or login flow.
     */
    protected TypeAction loginSource;
    /**
     * These three statics are shared by every instance; onActionClick sets all of them when it
     * starts a login, and cancelBtn resets only loginRedirectActive.
     */
    public static boolean pendingLoginReturn = false;
    public static boolean loginRedirectActive = false;
    public static int hasCode = 0;
    protected boolean autoOpen;
    /**
     * Comes from the "pop_for" argument and is reported as "to" only when popupType is 1.
     */
    protected int popForType = 0;
    protected ImageView bgImage;
    protected ImageView closeButton;
    protected View floatContainer;


    /**
     * 显示现金红包功能入口
     * <p>
     * 调用示例：
     * Bundle bundle = new Bundle();
     * bundle.putInt("from", type);
     * bundle.putParcelable("data", node);
     * bundle.putInt("type", node.getClientType());
     *
     * @see ICoinNode
     */
    public static void show(Activity activity, Bundle bundle) {
        try {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(TAG);
            // A new dialog is added unless a fragment with this tag is already visible; a leftover
            // fragment with the tag that is not visible does not block it.
            if (fragment == null || (fragment != null && !fragment.isVisible())) {
                RedPacketEntranceDialog dialog = new RedPacketEntranceDialog();
                if (bundle != null) {
                    dialog.setArguments(bundle);
                }
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state; the cast above throws ClassCastException, which is not caught,
                // for an activity that is not a FragmentActivity.
                fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onUngrade(UpgradeEvent event) {
        this.dismissAllowingStateLoss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.Dialog_Common);
        // Paired with the unregister in onDestroy; onUngrade only receives UpgradeEvent between
        // the two.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Must run before the next line and before bindViews in onViewCreated, since both read
        // fromSource and coinNode, which are set here.
        readArguments();
        // Only the box path (fromSource 3) can be cancelled by a touch outside, and onCancel
        // reports that cancel.
        getDialog().setCanceledOnTouchOutside(fromSource == 3);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews(v);
    }

    protected int getLayoutId() {
        return R.layout.ui_redpacket_entrance_dialog;
    }

    protected void bindViews(View view) {
        floatContainer = view.findViewById(R.id.float_container);
        bgImage = (ImageView) view.findViewById(R.id.iv_redpacket_entrance_dialog_bg);
        bgImage.setOnClickListener(this);
        closeButton = (ImageView) view.findViewById(R.id.icon_action_close);
        closeButton.setOnClickListener(this);
        view.findViewById(R.id.iv_redpacket_entrance_dialog_btn).setOnClickListener(this);
        view.findViewById(R.id.part3).setOnClickListener(this);
        view.findViewById(R.id.part4).setOnClickListener(this);
        // When an image URL is present, the bundled container is hidden during the load, and
        // BitmapTargetCallback shows it again only if the load gives no bitmap.
        if ((coinNode != null && !TextUtils.isEmpty(coinNode.getImageUrl())) || shouldUseLocalBackground()) {
            floatContainer.setVisibility(View.GONE);
            ImageLoader2.getInstance().loadBitmap(getActivity(), coinNode.getImageUrl(), new BitmapTargetCallback(bgImage, floatContainer));
        } else {
            bgImage.setVisibility(View.VISIBLE);
            try {
                // An OutOfMemoryError while decoding the bundled background is caught, so the
                // dialog shows without it instead of crashing.
                ViewCompat.setBackground(floatContainer, ContextCompat.getDrawable(view.getContext(), R.mipmap.redpacket_entrance_dialog_bg));
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        // The box path has no close button, so it is left by back, a touch outside or the action.
        closeButton.setVisibility(fromSource == 3 ? View.GONE : View.VISIBLE);
    }

    /** The dialog's view, from onViewCreated on; before that it throws. */
    protected View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView");
        }
        return view;
    }

    /**
     * Returning true sends bindViews into the remote-load branch even without an image URL.
     */
    protected boolean shouldUseLocalBackground() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any Throwable from the window setup or from reportShow is swallowed, so a failed report
        // still leaves the dialog on screen.
        try {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            }
            reportShow();
        } catch (Throwable throwable) {

        }
    }

    public void reportShow() {
        // The box path reports type "3" for a verified user and "1" otherwise, and auto "0" when
        // autoOpen is true and "1" when it is false.
        if (fromSource == 3) {
            new EventBuilder().addParam("type", KgUserInfo.getInstance().isVerified() ? "3" : "1").addParam("auto", autoOpen ? "0" : "1").setEventName("home_box_popup_show").send();
        } else {
            // The native path (fromSource 4) casts the data to RedPacketNode; any other node type
            // throws ClassCastException here.
            if (isNativeType()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                map.put("picId", ((RedPacketNode) coinNode).getEntryId());
                map.put("from", "9");
                map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                if (KgUserInfo.getInstance().isVerified()) {
                    map.put("uid", KgUserInfo.getInstance().getUserId());
                }
                // The count key is the node's class name and is not reset each day; it is read
                // back right after with a default of 1.
                recordShowCount(coinNode.getClass().getSimpleName(), false);
                map.put("count", String.valueOf(PreferenceStore.getInstance().getInt("bb_login_dialof_show_counts" + coinNode.getClass().getSimpleName(), 1)));
                StatisticsReporter.reportEventWithMap("red_in_native_show", map);
            } else {
                HashMap<String, String> map = new HashMap<>();
                // id, from, type and to are sent only when urlId is non-empty; otherwise the map
                // may reach the reporter empty, or hold only count.
                if (!TextUtils.isEmpty(urlId)) {
                    map.put("id", urlId);
                    map.put("from", String.valueOf(fromSource));
                    map.put("type", String.valueOf(popupType));
                    if (popupType == 1) {
                        map.put("to", String.valueOf(popForType));
                    }
                }
                // popupType 8 is counted under the key "8" with a daily reset, and reportClick
                // reads the same key.
                if (popupType == 8) {
                    String key = popupType + "";
                    recordShowCount(key, true);
                    map.put("count", String.valueOf(PreferenceStore.getInstance().getInt("bb_login_dialof_show_counts" + key, 1)));
                }
                StatisticsReporter.reportEventWithMap("red_popup_show", map);
            }
        }
    }

    private boolean isNativeType() {
        return fromSource == 4;
    }

    // 记录展示次数；isEveryDay为true时跨天后重新从1开始计数
    private void recordShowCount(String popup_type, boolean isEveryDay) {
        // The stored time defaults to now, so the first call compares today with today and takes
        // the increment branch, which moves the count from its default 0 to 1.
        long time = PreferenceStore.getInstance().getLong("bb_login_dialof_show_time" + popup_type, System.currentTimeMillis());
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String preDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        // Example: a count of 3 last stored yesterday becomes 1 with isEveryDay true and 4 with it
        // false; on the same day it becomes 4 in both cases.
        if (!currentDate.equals(preDate) && isEveryDay) {
            PreferenceStore.getInstance().putInt("bb_login_dialof_show_counts" + popup_type, 1);
        } else {
            int count = PreferenceStore.getInstance().getInt("bb_login_dialof_show_counts" + popup_type, 0);
            PreferenceStore.getInstance().putInt("bb_login_dialof_show_counts" + popup_type, ++count);
        }
        // The time is rewritten on each call, so the next day check compares against the latest
        // show.
        PreferenceStore.getInstance().putLong("bb_login_dialof_show_time" + popup_type, System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_action_close) {
            cancelBtn(v);
        } else if (id == R.id.iv_redpacket_entrance_dialog_bg
                || id == R.id.iv_redpacket_entrance_dialog_btn
                || id == R.id.part4
                || id == R.id.part3) {
            // The background, the button and both part areas all act as the main action.
            onActionClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player mode is reset however the dialog ends, whether by click, back, cancel or
        // upgrade.
        FeedPlayerManager.getInstance().setPlayerMode(-1);
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // super is not called, so back dismisses rather than cancels and onCancel does not
                // report a second time; the box path reports result "0", and the others report ext
                // "3" as the close button does.
                if (fromSource == 3) {
                    new EventBuilder().addParam("type", KgUserInfo.getInstance().isVerified() ? "3" : "1")
                            .addParam("result", "0").setEventName("home_box_popup_click").send();
                } else {
                    reportClick(StringUtils.maskNull(urlId), fromSource, popupType, "1", "3");
                }
                dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached through a cancel such as a touch outside, which onCreateView enables only for
        // fromSource 3.
        if (fromSource == 3) {
            new EventBuilder().addParam("type", KgUserInfo.getInstance().isVerified() ? "3" : "1")
                    .addParam("result", "0").setEventName("home_box_popup_click").send();
        }
    }

    private void readArguments() {

        Bundle arg = getArguments();
        if (arg != null) {
            // Missing "from" and "type" become -1, so neither matches any of the source or popup
            // cases below.
            fromSource = arg.getInt("from", -1);
            popupType = arg.getInt("type", -1);
            popForType = arg.getInt("pop_for", 0);
            // The cast is unchecked, so whatever Parcelable was stored under "data" is accepted
            // here.
            coinNode = (T) arg.getParcelable("data");
            autoOpen = arg.getBoolean("is_auto");
            if (coinNode != null) {
                if (coinNode.getImageUrl() != null) {
                    // urlId stays null when there is no image URL; the reports pass it through
                    // maskNull.
                    urlId = StringUtils.getUrlId(coinNode.getImageUrl());
                }
                // loginSource depends on the source. The box path uses one value for a tap and
                // another for auto open, and fromSource 1 uses the mine-tab value. For fromSource
                // 2 with a RedPacketNode, entry "31", entry "32", client type 7 and an unselected
                // node each pick their own value. Every other case leaves it null.
                if (fromSource == 3) {
                    if (!autoOpen) {
                        loginSource = LoginSource.HOME_CLICK_GOLD_BTN;
                    } else {
                        loginSource = LoginSource.Type1.openBox;
                    }
                } else if (fromSource == 1) {
                    loginSource = LoginSource.MINE_TAB_POP;
                } else if (fromSource == 2) {
                    if (coinNode instanceof RedPacketNode) {
                        String entryId = ((RedPacketNode) coinNode).getEntryId();
                        if ("31".equals(entryId)) {
                            loginSource = LoginSource.Type1.redPacketActivity;
                        } else if ("32".equals(entryId)) {
                            loginSource = LoginSource.Type1.channelRedPacket;
                        } else if (((RedPacketNode) coinNode).getClientType() == 7) {
                            loginSource = LoginSource.Type1.dialyLogin;
                        } else if (!((RedPacketNode) coinNode).isSelected()) {
                            loginSource = LoginSource.Type1.redPacketGuidLogin;
                        }
                    }
                }
            }
            // The login type becomes popupType, or -1 when there are no arguments at all.
            LoginStateManager.getInstance().setLoginType(popupType);
        } else {
            LoginStateManager.getInstance().setLoginType(-1);
        }
        // A dialog without data is dismissed right away, whether or not arguments were given.
        if (coinNode == null) {
            dismissAllowingStateLoss();
        }
    }

    public void onActionClick(View v) {
        if (fromSource == 3) {
            new EventBuilder().addParam("type", KgUserInfo.getInstance().isVerified() ? "3" : "1")
                    .addParam("result", KgUserInfo.getInstance().isVerified() ? "0" : LoginChannelUtils.isWeChatInstalled((Context) getActivity()) ? "1" : "2")
                    .setEventName("home_box_popup_click").send();
        } else {
            reportClick(StringUtils.maskNull(urlId), fromSource, popupType, "1", "2");
        }
        // popupType 2 opens the jump URL whatever the login state and carries loginSource along to
        // the web view.
        if (popupType == 2 && coinNode != null) {
            new WebViewLauncher.Builder(getActivity())
                    .setUrl(coinNode.getJumpUrl())
                    .setCacheEnabled(true)
                    .setTypeAction(loginSource)
                    .setBusinessType(4)
                    .build()
                    .start();
            dismissAllowingStateLoss();
        } else {
            // A verified user is just dismissed. An unverified one is sent to login as
            // LOGIN_FROM_BOX on the box path or LOGIN_FROM_POP otherwise, with autoStart "0" when
            // autoOpen is true and "1" when it is false.
            if (!KgUserInfo.getInstance().isVerified()) {
                RedPacketManager.getInstance().startLoginWithAction(getActivity(), null, autoOpen ? "0" : "1", fromSource == 3 ? RedPacketManager.LOGIN_FROM_BOX : RedPacketManager.LOGIN_FROM_POP, loginSource);
                pendingLoginReturn = true;
                loginRedirectActive = true;
                // Copies the "hascode" argument, or 0 when the dialog has no arguments.
                hasCode = getArguments() != null ? getArguments().getInt("hascode") : 0;
            }
            dismissAllowingStateLoss();
        }
    }

    public void cancelBtn(View v) {
        reportClick(StringUtils.maskNull(urlId), fromSource, popupType, "1", "3");
        dismissAllowingStateLoss();
        // Only loginRedirectActive is cleared; pendingLoginReturn and hasCode keep whatever an
        // earlier action set.
        loginRedirectActive = false;
    }

    protected void reportClick(String id, int from, int type, String area, String ext) {
        // Type 8 reads the daily count stored under "8" by recordShowCount, with a default of 1.
        if (type == 8) {
            new EventBuilder().addParam("id", id).addParam("from", String.valueOf(from)).addParam("type", String.valueOf(type))
                    .addParam("area", area).addParam("count", String.valueOf(PreferenceStore.getInstance().getInt("bb_login_dialof_show_counts" + type, 1)))
                    .setEventName("red_popup_click").send();
        } else {
            if (isNativeType()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                map.put("from", "9");
                map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                if (KgUserInfo.getInstance().isVerified()) {
                    map.put("uid", KgUserInfo.getInstance().getUserId());
                }
                // Casts as reportShow does; btnFrom is ext, which is "2" from the action and "3"
                // from close or back.
                map.put("picId", ((RedPacketNode) coinNode).getEntryId());
                map.put("btnFrom", ext + "");
                map.put("count", String.valueOf(PreferenceStore.getInstance().getInt("bb_login_dialof_show_counts" + coinNode.getClass().getSimpleName(), 1)));
                StatisticsReporter.reportEventWithMap("red_in_native_click", map);
            } else {
                // This branch sends the urlId field and area "2" whatever the id and area
                // arguments are.
                new EventBuilder().addParam("id", StringUtils.maskNull(urlId)).addParam("from", String.valueOf(from)).addParam("type", String.valueOf(type)).addParam("area", "2").setEventName("red_popup_click").send();
            }
        }
    }

    /**
     * 图片加载成功时显示图片，失败时隐藏图片并显示默认背景容器
     */
    private static class BitmapTargetCallback extends BitmapLoadCallback {
        /**
         * Weak references keep a pending load from holding the views after the dialog is gone;
         * either may be null if it was passed as null or has been collected.
         */
        private WeakReference<ImageView> imageRef;
        private WeakReference<View> fallbackRef;

        private BitmapTargetCallback(ImageView image, View fallback) {
            if (image != null) {
                imageRef = new WeakReference<>(image);
            }
            if (fallback != null) {
                fallbackRef = new WeakReference<>(fallback);
            }
        }

        @Override
        public void onBitmapLoaded(@Nullable Bitmap bitmap) {
            ImageView image = null;
            if (imageRef != null) {
                image = imageRef.get();
            }
            // A null bitmap is treated as a failed load.
            if (bitmap != null) {
                if (image != null) {
                    image.setImageBitmap(bitmap);
                }
            } else {
                if (image != null) {
                    // INVISIBLE keeps the image's layout space while the bundled background
                    // container is shown in its place.
                    image.setVisibility(View.INVISIBLE);
                }
                View fallback = null;
                if (fallbackRef != null) {
                    fallback = fallbackRef.get();
                }
                if (fallback != null) {
                    fallback.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
