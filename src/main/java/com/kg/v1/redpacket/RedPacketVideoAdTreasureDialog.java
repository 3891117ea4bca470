/*
 * Shows a treasure dialog that, when the inherited treasure has ad rewards or the source is 134,
 * swaps the confirm button for an ad-reward panel with a close icon. A click on the reward text
 * fills a BbAdParamsObj with placement ids and asks FeedPlayerManager to show the ad, closing the
 * dialog only if that call returns true. Show and click events go to StatisticsReporter, with type
 * "2" for source 134 and "1" for source 125. The inherited fields treasure, from, ads and
 * confirmButton are read but never changed here.
 */
package com.kg.v1.redpacket;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdConfigs;
import ad.callback.ThirdSdkAdManager;
import com.app.v1.deliver.EventBuilder;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;

import java.util.HashMap;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * @desc 看视频广告领宝箱对话框
 */
public class RedPacketVideoAdTreasureDialog extends RedPacketTreasureOpenDialog {

    private static final String DIALOG_TAG = "RedPacketVideoAdTreasureOpenDialog";
    /**
     * Report type values: "1" goes with source 125 and "2" with source 134, in both the show and
     * the click reports.
     */
    private static final String TYPE_TREASURE = "1";
    private static final String TYPE_AD = "2";

    @Override
    protected void bindViews(View view) {
        // The parent binding runs first, so the visibility set below is the last applied to the
        // shared views.
        super.bindViews(view);
        // The ad panel appears when the treasure has at least one ad reward, or when the source is
        // 134 even without a treasure; it replaces the confirm button and shows the close icon,
        // and both clicks come back to onClick here.
        if ((treasure != null && treasure.getAdsRewardNum() > 0) || from == 134) {
            View tv_home_treasure_ads_ly = view.findViewById(R.id.tv_home_treasure_ads_ly);
            TextView mGuideAdTipTxt = (TextView) view.findViewById(R.id.tv_home_treasure_guide_ad_tip_txt);
            ImageView mCloseImgView = (ImageView) view.findViewById(R.id.tv_home_treasure_close_img);
            mCloseImgView.setOnClickListener(this);
            view.findViewById(R.id.tv_home_treasure_guide_ad_reward_txt).setOnClickListener(this);
            tv_home_treasure_ads_ly.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            mCloseImgView.setVisibility(View.VISIBLE);
            if (treasure != null) {
                // With a treasure, the tip is the string resource formatted with its ad reward
                // count, e.g. 3 becomes "3"; without one the layout's text stays.
                mGuideAdTipTxt.setText(getString(R.string.kg_v1_red_packet_home_ad_count, String.valueOf(treasure.getAdsRewardNum())));
            }

        }

        // Source 134 hides the tip with INVISIBLE, which keeps its space, and reports a show of
        // type "2"; source 125 reports type "1"; any other source sends no show report.
        if (from == 134) {
            TextView mGuideAdTipTxt = (TextView) view.findViewById(R.id.tv_home_treasure_guide_ad_tip_txt);
            if (mGuideAdTipTxt != null) {
                mGuideAdTipTxt.setVisibility(View.INVISIBLE);
            }
            sendShowReport(TYPE_AD);
        }
        if (from == 125) {
            sendShowReport(TYPE_TREASURE);
        }
    }

    @Override
    public void onClick(View v) {
        // The parent handles every click first, then the two ids below add the ad flow and the
        // reporting.
        super.onClick(v);
        if (v.getId() == R.id.tv_home_treasure_guide_ad_reward_txt) {
            // Sent on every reward click whatever the source, before the source-specific click
            // report.
            new EventBuilder()
                    .addParam("type", String.valueOf(2))
                    .addParam("result", "5")
                    .setEventName("home_box_popup_click")
                    .send();
            // Placement ids start unset and are filled below from one of two places, depending on
            // the source.
            BbAdParamsObj adParamsObj = new BbAdParamsObj(from, 1000);
            // From 134, the placement ids come from ads; the Lys getters feed the Sigmob
            // setters, and the "2" getters feed the d-prefixed setters. Other sources take the
            // primary ids from the SDK config for the plain setters and the secondary ids for the
            // d-prefixed ones. Any part that is null leaves those ids unset.
            if (from == 134) {
                if (ads != null) {
                    adParamsObj.setGdtPid(ads.getGdtPid());
                    adParamsObj.setTtPid(ads.getTtPid());
                    adParamsObj.setSigmobPid(ads.getLysPid());
                    adParamsObj.setBaiduPid(ads.getBaiduPid());
                    adParamsObj.setTtFullPid(ads.getTtFullPid());
                    adParamsObj.setSigmobFullPid(ads.getLysFullPid());
                    adParamsObj.setdGdtPid(ads.getGdtPid2());
                    adParamsObj.setdTtPid(ads.getTtPid2());
                    adParamsObj.setdSigmobPid(ads.getLysPid2());
                    adParamsObj.setdBaiduPid(ads.getBaiduPid2());
                    adParamsObj.setdTtFullPid(ads.getTtFullPid2());
                    adParamsObj.setdSigmobFullPid(ads.getLysFullPid2());
                }
                if (treasure != null) {
                    // btnFrom 1 marks the reward button and 2 the close icon; count is the
                    // treasure's current key.
                    sendClickReport(TYPE_AD, 1, treasure.getCurrentKey());
                }
                // The dialog closes only when showAdWithParams returns true; otherwise it stays
                // open.
                if (FeedPlayerManager.getInstance().showAdWithParams(getActivity(), adParamsObj)) {
                    dismissAllowingStateLoss();
                }
            } else {
                if (from == 125) {
                    sendClickReport(TYPE_TREASURE, 1, treasure.getCurrentKey());
                }
                AdConfigs adConfigs = ThirdSdkAdManager.getInstance().getSdkConfig();
                if (adConfigs != null) {
                    if (adConfigs.getTreasureReward() != null) {
                        adParamsObj.setGdtPid(adConfigs.getTreasureReward().getGdtPid());
                        adParamsObj.setTtPid(adConfigs.getTreasureReward().getTtPid());
                        adParamsObj.setSigmobPid(adConfigs.getTreasureReward().getSigmobPid());
                        adParamsObj.setBaiduPid(adConfigs.getTreasureReward().getBaiduPid());
                        adParamsObj.setTtFullPid(adConfigs.getTreasureReward().getTtFullPid());
                        adParamsObj.setSigmobFullPid(adConfigs.getTreasureReward().getSigmobFullPid());
                    }
                    if (adConfigs.getdTreasureReward() != null) {
                        adParamsObj.setdGdtPid(adConfigs.getdTreasureReward().getGdtPid());
                        adParamsObj.setdTtPid(adConfigs.getdTreasureReward().getTtPid());
                        adParamsObj.setdSigmobPid(adConfigs.getdTreasureReward().getSigmobPid());
                        adParamsObj.setdBaiduPid(adConfigs.getdTreasureReward().getBaiduPid());
                        adParamsObj.setdTtFullPid(adConfigs.getdTreasureReward().getTtFullPid());
                        adParamsObj.setdSigmobFullPid(adConfigs.getdTreasureReward().getSigmobFullPid());
                    }
                }
                if (FeedPlayerManager.getInstance().showAdWithParams(getActivity(), adParamsObj)) {
                    dismissAllowingStateLoss();
                }
            }
        } else if (v.getId() == R.id.tv_home_treasure_close_img) {
            // The close icon only sends a report here, as btnFrom 2, for sources 134 and 125 and
            // only with a treasure.
            if (from == 134 && treasure != null) {
                sendClickReport(TYPE_AD, 2, treasure.getCurrentKey());
            }
            if (from == 125 && treasure != null) {
                sendClickReport(TYPE_TREASURE, 2, treasure.getCurrentKey());
            }
        }
    }

    /**
     * login is "1" whenever a user id is present, but uid is added only for a verified user, so a
     * user with an id who is not verified reports login "1" without uid.
     */
    private void sendShowReport(String type) {
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("from", "2");
        reportMap.put("type", type);
        reportMap.put("login", TextUtils.isEmpty(KgUserInfo.getInstance().getUserId()) ? "0" : "1");
        if (KgUserInfo.getInstance().isVerified()) {
            reportMap.put("uid", KgUserInfo.getInstance().getUserId());
        }
        StatisticsReporter.reportEventWithMap("red_in_native_show", reportMap);
    }

    /**
     * Uses the same login and uid rules as the show report, plus the button and count; e.g. a
     * reward click from source 125 with key 4 sends type "1", btnFrom "1", count "4".
     */
    private void sendClickReport(String type, int btnFrom, int count) {
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("from","2");
        reportMap.put("login", TextUtils.isEmpty(KgUserInfo.getInstance().getUserId()) ? "0" : "1");
        if(KgUserInfo.getInstance().isVerified()){
            reportMap.put("uid", KgUserInfo.getInstance().getUserId());
        }
        reportMap.put("type", type);
        reportMap.put("btnFrom", btnFrom+"");
        reportMap.put("count", count+"");
        StatisticsReporter.reportEventWithMap("red_in_native_click", reportMap);
    }
}
