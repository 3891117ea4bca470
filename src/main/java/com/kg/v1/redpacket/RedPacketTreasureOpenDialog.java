/*
 * Shows the popup after a treasure chest is opened. It displays the coin count from a TreasureNode
 * passed in the arguments and, when remote config turns it on, an extra ad block handled by the
 * nested TreasureAdPresenter. The static show attaches a caller-supplied fragment under a fixed
 * tag, and only for verified users. onCreateView picks the layout by whether the ad is on, lets
 * the presenter bind it, reads the arguments and then binds the coin and confirm views. Confirm,
 * back, an outside touch or an ad click sends a home_box_popup_click event with a result code and
 * closes the dialog, and an UpgradeEvent posted on EventBus also dismisses it.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.GlobalConfig2;
import com.mirovex.v3.model.taskcenterbean.CheckinAdsBean;
import com.app.v1.deliver.EventBuilder;
import com.kg.v1.model.TreasureNode;
import com.kg.v1.update.UpgradeEvent;
import com.kg.v1.view.RollingNumberTextView;
import com.kg.v1.webview.WebViewLauncher;

import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * 红包宝箱开启弹窗.
 */
public class RedPacketTreasureOpenDialog extends DialogFragment implements View.OnClickListener {
    /**
     * A single tag lets show find an existing instance in the fragment manager.
     */
    private static final String TAG = "RedPacketTreasureOpenDialog";

    /**
     * 宝箱数据
     */
    protected TreasureNode treasure;
    /**
     * 任务中心返回的广告数据
     */
    protected CheckinAdsBean ads;
    /**
     * 开启来源
     */
    protected int from;
    /***
     * 宝箱类型
     */
    private int type;

    protected TextView confirmButton;
    /**
     * Filled from the "is_auto" argument and reported only in the show event.
     */
    private boolean auto;
    private RollingNumberTextView coinNumberView;
    private TreasureAdPresenter adPresenter;

    /**
     * Upgrade events reach the dialog only between registration in onCreate and unregistration in
     * onDestroy. dismissAllowingStateLoss keeps a late event from throwing after state has been
     * saved.
     */
    @Subscribe
    public void onUngrade(UpgradeEvent event) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Common);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot;
        // getAdPresenter builds the presenter on first use, so the ad flags and texts are read
        // from GlobalConfig2 once per dialog instance.
        if (getAdPresenter().isEnabled()) {
            viewRoot = inflater.inflate(R.layout.ui_redpacket_treasure_open_dialog_with_ad, container, false);
        } else {
            viewRoot = inflater.inflate(R.layout.ui_redpacket_treasure_open_dialog, container, false);
        }
        // bind needs the inflated root to look up the ad views and does nothing when the ad is
        // off.
        getAdPresenter().bind(viewRoot);
        // Arguments must be read before bindViews, because bindViews shows the treasure's coin
        // number. A missing treasure starts dismissal, but the views still bind and show 0.
        readArguments();
        bindViews(viewRoot);
        // An outside tap cancels the dialog, which routes through onCancel and its report.
        getDialog().setCanceledOnTouchOutside(true);
        return viewRoot;
    }

    protected void bindViews(View viewRoot) {
        coinNumberView = (RollingNumberTextView) viewRoot.findViewById(R.id.tv_home_treasure_coin_number);
        confirmButton = (TextView) viewRoot.findViewById(R.id.tv_home_treasure_confirm);
        confirmButton.setOnClickListener(this);
        coinNumberView.setDecorateContent(getString(R.string.kg_v1_red_packet_home_treasure_coin_number));
        // The coin count falls back to 0 when no treasure was passed.
        coinNumberView.setNumber(treasure != null ? treasure.getCoinNum() : 0L, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        // The show event reports auto as "0" when is_auto was true and "1" otherwise, count as the
        // treasure's ad reward number, and ad as 1 when the ad layout is on. A null treasure
        // throws inside the try, and the event is skipped.
        try {
            if (getDialog().getWindow() != null) {
                // 设置dialog的动画
                getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            }
            // 主页宝箱弹框展示上报
            new EventBuilder().addParam("auto", auto ? "0" : "1").addParam("type", String.valueOf(2))
                    .addParam("count", String.valueOf(treasure.getAdsRewardNum()))
                    .addParam("ad",getAdPresenter().isEnabled()?"1":"0")
                    .setEventName("home_box_popup_show").send();
        } catch (Throwable e) {

        }
    }

    private TreasureAdPresenter getAdPresenter() {
        if (adPresenter == null) {
            adPresenter = new TreasureAdPresenter(this);
        }
        return adPresenter;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // from and type default to -1 when the caller left them out.
            this.from = arguments.getInt("from", -1);
            this.type = arguments.getInt("type", -1);
            this.auto = arguments.getBoolean("is_auto",false);
            // The treasure travels under "data" and the task center ad data under "ext", both as
            // Parcelables.
            this.treasure = arguments.getParcelable("data");
            this.ads = arguments.getParcelable("ext");
        }
        if (treasure == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm and close image ids share one report-and-dismiss path with result 0.
        if (id == R.id.tv_home_treasure_confirm) {
            reportAndDismiss(v);
        } else if (id == R.id.tv_home_treasure_close_img) {
            reportAndDismiss(v);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // 主页宝箱弹框点击上报
                new EventBuilder().addParam("type", String.valueOf(2)).addParam("result", "0")
                        .setEventName("home_box_popup_click").send();
                // dismissAllowingStateLoss avoids an exception if back is pressed after state was
                // saved.
                RedPacketTreasureOpenDialog.this.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 主页宝箱弹框点击上报
        new EventBuilder().addParam("type", String.valueOf(2)).addParam("result", "0")
                .setEventName("home_box_popup_click").send();
        // Outside-tap cancels report result 0 before the default cancel handling.
        super.onCancel(dialog);
    }

    public void reportAndDismiss(View view) {
        // 主页宝箱弹框点击上报
        new EventBuilder().addParam("type", String.valueOf(2)).addParam("result", "0")
                .setEventName("home_box_popup_click").send();
        dismissAllowingStateLoss();
    }

    /**
     * The caller supplies the fragment, so subclasses can be shown under the same tag. The bundle
     * is applied only when non-null, so a passed fragment otherwise keeps any arguments it already
     * had.
     */
    public static void show(Activity activity, Fragment dialog, Bundle bundle) {
        try {
            FragmentManager fragmentManager = ((FragmentActivity) activity)
                    .getSupportFragmentManager();
            Fragment prev = fragmentManager
                    .findFragmentByTag(TAG);
            // Unverified users never see the popup, and a visible instance blocks a second one.
            if (KgUserInfo.getInstance().isVerified() && (prev == null || !prev.isVisible())) {
                if (bundle != null) {
                    dialog.setArguments(bundle);
                }
                // commitAllowingStateLoss lets the add go through even after the activity saved
                // its state.
                fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads four GlobalConfig2 keys at construction. The ad is off by default, and its image,
     * title and target URL default to empty strings.
     */
    public static class TreasureAdPresenter implements View.OnClickListener {

        private DialogFragment dialog;

        private boolean enabled;
        private String imageUrl;
        private String title;
        private String targetUrl;

        private View adView;
        private TextView titleView;
        private ImageView imageView;
        private View gotoButton;

        public TreasureAdPresenter(DialogFragment dialog) {
            this.dialog = dialog;
            this.enabled = GlobalConfig2.getInstance().getBoolean("bobo_chest_ad_isopen",false);
            this.imageUrl = GlobalConfig2.getInstance().getString("bobo_chest_ad_img","");
            this.title = GlobalConfig2.getInstance().getString("bobo_chest_ad_title","");
            this.targetUrl = GlobalConfig2.getInstance().getString("bobo_chest_ad_url","");
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Views are stored only when the ad is on. Listeners, the title text and the image load
         * are applied only when both the title and image views exist in the layout.
         */
        public void bind(View root) {
            if (enabled) {
                adView = root;
                titleView = (TextView) root.findViewById(R.id.tv_ad_title);
                imageView = (ImageView) root.findViewById(R.id.iv_ad_image);
                gotoButton=root.findViewById(R.id.tv_home_treasure_goto);
                boolean bindSuccess=titleView != null && imageView != null;
                if (bindSuccess) {
                    titleView.setOnClickListener(this);
                    imageView.setOnClickListener(this);
                    gotoButton.setOnClickListener(this);
                }
                if (bindSuccess) {
                    titleView.setText(this.title);
                    ImageLoader2.getInstance().loadImage(imageView.getContext(), imageView, this.imageUrl, ImageOptions.defaultOptions());
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Result 4 marks the goto button, 3 the title or image, and the host dialog's close
            // paths use 0.
            new EventBuilder().addParam("type", String.valueOf(2)).addParam("result", v.getId() == R.id.tv_home_treasure_goto?"4":"3")
                    .setEventName("home_box_popup_click").send();
            // Opens the configured target URL with business type 0, then closes the host dialog.
            new WebViewLauncher.Builder(v.getContext())
                    .setUrl(targetUrl)
                    .setBusinessType(0)
                    .build()
                    .start();
            dialog.dismissAllowingStateLoss();
        }
    }
}
