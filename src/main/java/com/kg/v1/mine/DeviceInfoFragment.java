/*
 * Builds a text-only diagnostics screen of channel, version, device, screen, config and cached
 * ad-display records. onCreateView inflates the layout once and keeps the view. onStart posts a
 * Runnable to the text view that collects the device values, then calls appendAdInfo. appendAdInfo
 * reads one stored JSON string per ad slot from PreferenceStore and hands each to appendAdList,
 * which deserialises it into BbAdBean records and prints their fields. The static clearAdCache
 * writes empty strings to the same keys, so a later display shows only slot headers. The back
 * arrow, and a missing text view in onStart, both call the activity's onBackPressed.
 */
package com.kg.v1.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.BbAdBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.StringUtils;

import channel.ChannelUtils;
import screen.ScreenUtils;
import config.ConfigManager;
import config.DeviceInfo;
import prefs.PreferenceStore;

public class DeviceInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls, so the layout is inflated only the first time and later
     * calls return the same view, text included.
     */
    private View rootView;
    /**
     * Assigned only together with rootView; onStart uses a null here to decide between filling the
     * screen and going back.
     */
    private TextView infoText;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Because the view is reused, the listener and title are set up once, on the first
        // inflation only.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.kg_device_info_display_ui, container, false);
            ((TextView) rootView.findViewById(R.id.title)).setText(R.string.kg_device_info_title);
            rootView.findViewById(R.id.title_back_img).setVisibility(View.VISIBLE);
            // The fragment itself is the listener; onClick tells this view apart by its id.
            rootView.findViewById(R.id.title_back_img).setOnClickListener(this);
            infoText = (TextView) rootView.findViewById(R.id.tv_device_info_display);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null text view means onCreateView never produced the layout, so there is nothing to
        // fill and the fragment backs out instead.
        if (infoText != null) {
            // Posting to the view's queue defers the whole build until after onStart returns. The
            // build then runs on the thread that owns the view.
            infoText.post(new Runnable() {
                @Override
                public void run() {
                    String systemConfigChannelValue = ChannelUtils.getSystemConfigChannel(getContext());
                    String currentChannelValue = ChannelUtils.getCurrentChannel(getContext());
                    // Both channel values are logged at error level under the tag "channel" each
                    // time the screen starts.
                    Log.e("channel", "systemConfigChannelValue: " + systemConfigChannelValue
                            + " currentChannelValue:" + currentChannelValue);
                    StringBuilder infoBuilder = new StringBuilder();
                    // Every entry ends with "\n\r", so each label and value sits on its own line,
                    // and a leading break opens the block.
                    infoBuilder.append("\n\r");
                    infoBuilder.append("回传渠道号：").append(currentChannelValue).append("\n\r");
                    // Only the system value goes through StringUtils.maskNull; the current value
                    // is appended as returned.
                    infoBuilder.append("系统预置渠道号：").append(StringUtils.maskNull(systemConfigChannelValue)).append("\n\r");
                    // Shows the yes character when the preset channel equals the reported one.
                    // TextUtils.equals treats two nulls as equal, so both values missing also
                    // shows yes.
                    infoBuilder.append("防覆盖是否生效：").append(TextUtils.equals(systemConfigChannelValue, currentChannelValue) ? "是" : "否").append("\n\r");
                    // Looked up by the key acosch, separately from the two channel values above.
                    infoBuilder.append("当前运行APK渠道号：").append(ChannelUtils.getChannelByKey(getContext(), "acosch")).append("\n\r");
                    infoBuilder.append("版本号：").append(String.valueOf(CommonUtils.getAppVersionCode(getContext()))).append("\n\r");
                    infoBuilder.append("版本名称：").append(String.valueOf(CommonUtils.getAppVersionName(getContext()))).append("\n\r");
                    infoBuilder.append("Brand：").append(CommonUtils.getDeviceBrand()).append("\n\r");
                    infoBuilder.append("Model：").append(CommonUtils.getDeviceModel()).append("\n\r");
                    infoBuilder.append("IMEI：").append(CommonUtils.getIMEI(getContext())).append("\n\r");


                    // The packaging time is a fixed literal in the code, not read from the build
                    // at runtime.
                    infoBuilder.append("本APK打包时间：").append("2020-01-15").append("\n\r");
                    // Formatted as width*height, e.g. a screen 1080 wide and 1920 high prints
                    // 1080*1920.
                    infoBuilder.append("分辨率：").append(String.format("%d*%d", ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())).append("\n\r");
                    infoBuilder.append("Density：").append(CommonUtils.getDeviceDensity(getContext())).append("\n\r");
                    infoBuilder.append("Udid：").append(DeviceInfo.getUdid(getContext())).append("\n\r");
                    // Falls back to an empty string when no value is stored under this key.
                    infoBuilder.append("Abid：").append(ConfigManager.getInstance().getString("KuaiGengAbTestkey", "")).append("\n\r");
                    // The stored log is shown only in debug mode and only when non-empty, framed
                    // by line breaks so it stands apart from the fields.
                    if (DebugLog.isDebug()) {
                        String antiCheatingLog = ConfigManager.getInstance().getString("kg_anti_cheating_new_DebugLog", "");
                        if (!TextUtils.isEmpty(antiCheatingLog)) {
                            infoBuilder.append("\n\r");
                            infoBuilder.append(antiCheatingLog);
                            infoBuilder.append("\n\r");
                        }
                    }

                    // Ad records always follow the device section, one titled block per slot.
                    appendAdInfo(infoBuilder);

                    // Checked again because the runnable runs later than the check in onStart.
                    if (infoText != null) {
                        infoText.setText(infoBuilder);
                    }
                }
            });
        } else {
            getActivity().onBackPressed();
        }
    }


    // 按广告位输出缓存的广告展示记录
    private void appendAdInfo(StringBuilder builder) {
        // Each slot first writes a divider title and then its records. The title is written even
        // when the slot has no stored data, so an empty slot shows only its divider. Every key
        // read here is one of those that clearAdCache blanks.
        builder.append("\n\r" + "===========当前屏幕feed AD========").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("54bb_ad_request_show_54", null), builder);

        builder.append("\n\r" + "==============主feed AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_1", null), builder);

        builder.append("\n\r" + "==============主feed-横幅 AD=========").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_123", null), builder);

        builder.append("\n\r" + "==============锁屏-横幅 AD=========").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_129", null), builder);

        builder.append("\n\r" + "==============波友 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_51", null), builder);

        builder.append("\n\r" + "==============详情推荐 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_4", null), builder);

        builder.append("\n\r" + "==============详情大Card AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_122", null), builder);

        builder.append("\n\r" + "==============锁屏Feed AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_74", null), builder);

        builder.append("\n\r" + "============自频道最新/热门 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_77", null), builder);

        builder.append("\n\r" + "==============自频道波单============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_79", null), builder);

        builder.append("\n\r" + "==============开屏 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_100", null), builder);

        builder.append("\n\r" + "==============首页右下角 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_37", null), builder);

        builder.append("\n\r" + "==============锁屏右下角 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_130", null), builder);

        builder.append("\n\r" + "==============播放器角标 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_103", null), builder);

        builder.append("\n\r" + "==========锁屏-播放器角标 AD========").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_115", null), builder);

        builder.append("\n\r" + "=========自频道-播放器角标 AD========").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_117", null), builder);

        builder.append("\n\r" + "==============播放器前贴 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_106", null), builder);

        builder.append("\n\r" + "==============播放器中贴 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_121", null), builder);

        builder.append("\n\r" + "==============播放器后贴 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_107", null), builder);

        builder.append("\n\r" + "===========锁屏-播放器中贴 AD=========").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_127", null), builder);

        builder.append("\n\r" + "===========锁屏-播放器后贴 AD=========").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_116", null), builder);

        builder.append("\n\r" + "===========自频道-播放器后贴 AD=========").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_118", null), builder);

        builder.append("\n\r" + "==============分享面板 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_13", null), builder);

        builder.append("\n\r" + "============我的-插屏广告 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_40", null), builder);

        builder.append("\n\r" + "============橱窗 AD============").append("\n\r");
        appendAdList(PreferenceStore.getInstance().getString("bb_ad_request_show_124", null), builder);
    }

    /**
     * Null or empty input adds nothing, which covers both a never-written key and the empty string
     * left by clearAdCache. Otherwise the string is read as a JSON array, and each element prints
     * eight labelled lines. A one-element array therefore adds one block of eight lines.
     */
    private void appendAdList(String bb_ad_request, StringBuilder builder) {
        if (!TextUtils.isEmpty(bb_ad_request)) {
            // The anonymous TypeToken subclass keeps the List<BbAdBean> element type at runtime.
            // Without it, Gson could not build BbAdBean objects from the array elements.
            List<BbAdBean> adBeans = GsonUtils.gson().fromJson(bb_ad_request, new TypeToken<List<BbAdBean>>() {
            }.getType());
            // The loop variable is typed AdBean, a supertype of BbAdBean, so only getters declared
            // on AdBean are used.
            for (AdBean adBean : adBeans) {
                // A line break before the position field separates consecutive records visually.
                builder.append("\n\r" + "展示位置 : " + adBean.getPosition()).append("\n\r");
                builder.append("创意ID : " + adBean.getCreative_id()).append("\n\r");
                builder.append("创意类型 : " + adBean.getCreative_type()).append("\n\r");
                builder.append("标题 : " + adBean.getCreative_title()).append("\n\r");
                builder.append("赞助商名称 : " + adBean.getSponsor_name()).append("\n\r");
                builder.append("广告主编号 : " + adBean.getSource()).append("\n\r");
                builder.append("source : " + adBean.getStatisticFromSource()).append("\n\r");
                builder.append("素材索引 : " + adBean.getImp_index()).append("\n\r");
            }
        }
    }


    /**
     * Static, so it can run without a fragment instance. Keys are overwritten with empty strings
     * rather than removed; appendAdList treats empty exactly like absent.
     */
    public static void clearAdCache() {
        PreferenceStore.getInstance().putString("1bb_ad_request_show_1", "");
        PreferenceStore.getInstance().putString("54bb_ad_request_show_54", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_1", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_123", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_129", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_51", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_4", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_122", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_74", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_77", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_79", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_100", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_37", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_130", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_103", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_115", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_117", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_127", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_106", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_121", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_107", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_116", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_118", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_13", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_40", "");
        PreferenceStore.getInstance().putString("bb_ad_request_show_124", "");
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.title_back_img) {
            getActivity().onBackPressed();
        }
    }
}
