/*
 * Shows a bottom sheet for choosing how to publish a post: image-text, capture or video. When the
 * sheet can't be used, it sends the user straight to a single target. An image-text click starts
 * PublishMsgActivity, adding the topic id when one is set. A capture or video click fetches the
 * plugin component and opens it in mode 1 or 2. Each path reports a "friend_button_click" event
 * with source and type values. The topic id is set after construction and before show(), then read
 * by the click handler and by buildStatParams. Skin attributes applied at inflation are cleaned up
 * on dismiss.
 */
package com.kg.v1.friends.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import component.ComponentManager;

import com.pelteno.view.BaseDialog;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.MenuParser;
import com.yixia.plugin.ui.gpuinfo.GpuInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.bobo.moments.pub.ui.PublishMsgActivity;

import plugin.BoValuePlugin;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.lab.utils.IntentUtils;

public class FriendPublishDialog extends BaseDialog implements View.OnClickListener {

    private String topicId;

    private View contentView;

    /**
     * The window feature is requested before setContentView, because Android rejects
     * requestFeature once content exists. The layout is set to full width after the content is
     * attached, so the sheet spans the bottom edge. Registering itself as dismiss listener routes
     * dismissal to onDismiss.
     */
    public FriendPublishDialog(@NonNull Activity context) {
        super(context);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
        contentView = createContentView();
        setContentView(contentView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(this);
    }

    /**
     * All three entries get click listeners, but only entries whose MenuParser flag is on are made
     * visible and animated. Disabled entries keep whatever visibility the layout gives them.
     * Durations of 300, 400 and 500 ms make the enabled entries settle one after another.
     */
    private View createContentView() {
        contentView = View.inflate(this.getContext(), video.yixia.tv.bbfeedplayer.R.layout.bb_v3_friend_publish_dialog, null);
        SkinManager.getInstance().applySkin(contentView, true);
        TextView imageTxt = (TextView) contentView.findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_image_txt);
        TextView captureTxt = (TextView) contentView.findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_capture_txt);
        TextView videoTxt = (TextView) contentView.findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_video_txt);
        contentView.findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_close_img).setOnClickListener(this);

        imageTxt.setOnClickListener(this);
        videoTxt.setOnClickListener(this);
        captureTxt.setOnClickListener(this);
        if (MenuParser.getInstance().isImageEnabled()) {
            animateTranslation(imageTxt, 300);
        }
        if (MenuParser.getInstance().isCaptureEnabled()) {
            animateTranslation(captureTxt, 400);
        }

        if (MenuParser.getInstance().isVideoEnabled()) {
            animateTranslation(videoTxt, 500);
        }
        return contentView;
    }

    private void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Forces the view visible, then plays two linear steps after a 300 ms delay: translationY goes
     * 100 to -50, then -50 to 0, each lasting the given duration. For 400 ms, the entry comes to
     * rest 300 + 400 + 400 = 1100 ms after the call.
     */
    private AnimationSet animateTranslation(TextView textView, long duration) {

        textView.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(textView, "translationY", 100f, -50f).setDuration(duration);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(textView, "translationY", -50f, 0f).setDuration(duration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animator1).before(animator2);
        animatorSet.setStartDelay(300);
        animatorSet.start();

        return null;
    }


    /**
     * Every branch ends in dismiss(), and so does the close icon, which has no branch of its own.
     * The only exception is an early return when the plugin component lookup gives null, which
     * leaves the dialog showing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == video.yixia.tv.bbfeedplayer.R.id.friend_publish_image_txt) {
            Intent intent = PublishMsgActivity.createIntent(getContext());
            if (!TextUtils.isEmpty(topicId)) {
                intent.putExtra("extra_data_topic_id", topicId);
            }
            IntentUtils.safeStartActivity(getContext(), intent);
            StatisticsReporter.reportEventWithMap("friend_button_click",
                    buildStatParams("1", ""));

        } else if (v.getId() == video.yixia.tv.bbfeedplayer.R.id.friend_publish_capture_txt) {
            BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance()
                    .getComponent("component.bobo.plugin.load");
            if (plugin == null) {
                return;
            }
            // installState is "0" when the plugin is installed and "1" otherwise. The same map is
            // passed to the plugin and to the report.
            String installState = plugin.isInstalled() ? "0" : "1";
            Map<String, String> params = buildStatParams("2", installState);
            // Mode 1 means capture here, matching the type choice in showForTopic.
            plugin.open(getOwnerActivity(), 1, params);
            StatisticsReporter.reportEventWithMap("friend_button_click", params);
        } else if (v.getId() == video.yixia.tv.bbfeedplayer.R.id.friend_publish_video_txt) {
            BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance()
                    .getComponent("component.bobo.plugin.load");
            if (plugin == null) {
                return;
            }
            String installState = plugin.isInstalled() ? "0" : "1";
            Map<String, String> params = buildStatParams("3", installState);
            // Mode 2 means video.
            plugin.open(getOwnerActivity(), 2, params);
            StatisticsReporter.reportEventWithMap("friend_button_click", params);
        }
        dismiss();
    }

    /**
     * Type "1", "2" and "3" map to source 70, 71 and 72, and any other type falls back to 71. An
     * empty installState, as passed by the image branch, is left out, and topicId is added only
     * when non-empty. Example: type "2", installState "0" and topicId "t" give {source=71, type=2,
     * installState=0, topicId=t}.
     */
    private Map<String, String> buildStatParams(String type, String installState) {
        Map<String, String> params = new HashMap<>();
        switch (type) {
            case "1":
                params.put("source", String.valueOf(70));
                break;
            case "2":
                params.put("source", String.valueOf(71));
                break;
            case "3":
                params.put("source", String.valueOf(72));
                break;
            default:
                params.put("source", String.valueOf(71));
                break;
        }
        params.put("type", type);
        if (!TextUtils.isEmpty(installState)) {
            params.put("installState", installState);
        }
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        return params;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops the skin attributes registered for contentView when it was inflated, so the skin
        // manager stops tracking a dismissed view.
        SkinManager.with(contentView).cleanAttrs(true);
    }

    /**
     * Same as showForTopic with no topic.
     */
    public static void show2(@NonNull Activity activity) {
        showForTopic(activity, null);
    }

    /**
     * The sheet is used only when GpuInfoHelper reports support and the publish menu is enabled.
     * Otherwise a single target is picked: image-text if enabled, else the plugin in mode 1 if
     * capture is enabled, else mode 2. Mode 2 is chosen without checking the video flag.
     */
    public static void showForTopic(@NonNull Activity activity, String topicId) {
        boolean appSupport = GpuInfoHelper.getInstance().isSupported();
        if (appSupport && MenuParser.getInstance().isPublishMenuEnabled()) {
            FriendPublishDialog dialog = new FriendPublishDialog(activity);
            // The topic id is set after the constructor has built the views, which is enough
            // because only clicks read it.
            dialog.setTopicId(topicId);
            dialog.show();
        } else {
            if (MenuParser.getInstance().isImageEnabled()) {
                Intent intent = PublishMsgActivity.createIntent(activity);
                if (!TextUtils.isEmpty(topicId)) {
                    intent.putExtra("extra_data_topic_id", topicId);
                }
                activity.startActivity(intent);
                Map<String, String> map = new HashMap<String, String>();
                map.put("source", String.valueOf(70));
                // The topic id is stored even when null; HashMap allows null values.
                map.put("topicId", topicId);
                // "1"-发图文，“2”-直接拍照，“3”-直接录视频
                map.put("type", "1");
                StatisticsReporter.reportEventWithMap("friend_button_click", map);
            } else {
                // On this path the plugin receives only the optional topicId, not the source, type
                // and installState that the dialog path passes.
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(topicId)) {
                    params.put("topicId", topicId);
                }
                BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance()
                        .getComponent("component.bobo.plugin.load");
                // With no plugin component, nothing is opened and nothing is reported.
                if (plugin == null) {
                    return;
                }
                int type = MenuParser.getInstance().isCaptureEnabled() ? 1 : 2;
                plugin.open(activity, type, params);
                Map<String, String> map = new HashMap<String, String>();
                if (MenuParser.getInstance().isCaptureEnabled()) {
                    // 拍摄
                    map.put("source", String.valueOf(71));
                    map.put("type", "2");
                    map.put("topicId", topicId);
                    StatisticsReporter.reportEventWithMap("friend_button_click", map);
                } else {
                    // 录制视频
                    map.put("source", String.valueOf(72));
                    map.put("type", "3");
                    map.put("topicId", topicId);
                    StatisticsReporter.reportEventWithMap("friend_button_click", map);
                }
            }

        }
    }
}
