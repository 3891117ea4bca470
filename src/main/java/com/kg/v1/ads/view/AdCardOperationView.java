package com.kg.v1.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.AppUtils;

/**
 * The action button of an ad card: "see detail", "call" or "mini program" by the ad's jump type,
 * the ad's own button text when it has one, and for app ads (jump types 3 and 5) the download
 * state with its progress bar.
 */
public class AdCardOperationView extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView actionTx;

    public AdCardOperationView(Context context) {
        this(context, null);
    }

    public AdCardOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bb_card_ad_down_progressbar_b));
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        actionTx = new TextView(context);
        actionTx.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        actionTx.setPadding(padding, padding / 2, padding, padding / 2);
        addView(actionTx, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Clicks on the button go to listener (the card's own click handling). */
    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void bindOperation(AdBean adBean) {
        if (adBean == null) {
            return;
        }
        if (adBean.getJump_type() == 3 || adBean.getJump_type() == 5) {
            updateOperationStatus(adBean);
            return;
        }
        int text = adBean.getJump_type() == 2 ? R.string.kg_v1_square_ad_call
                : adBean.getJump_type() == 6 ? R.string.kg_v1_square_ad_wx_program
                : R.string.kg_v1_square_ad_see_detail;
        actionTx.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text() : getContext().getString(text));
        progressBar.setProgress(0);
    }

    /** Shows the download state of an app ad; ads of other jump types keep their button. */
    public void updateOperationStatus(AdBean adBean) {
        if (adBean == null || (adBean.getJump_type() != 3 && adBean.getJump_type() != 5)) {
            return;
        }
        boolean installed = AppUtils.isInstalled(getContext(), adBean.getApp_package_name());
        if (adBean.getAppDownloadStatus() == null) {
            actionTx.setText(installed ? getContext().getString(R.string.kg_v1_square_ad_app_launch)
                    : !TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text()
                    : getContext().getString(R.string.kg_v1_square_ad_app_down));
            progressBar.setProgress(0);
            return;
        }
        int progress = adBean.getAppDownloadProgressBar();
        switch (adBean.getAppDownloadStatus()) {
            case STARTING:
            case DEFAULT:
                actionTx.setText(R.string.kg_apk_down_state_feed_wait);
                break;
            case DOWNLOADING:
                actionTx.setText(getContext().getString(R.string.kg_apk_down_state_feed_downloading, String.valueOf(progress)) + "%");
                break;
            case FAILED:
                actionTx.setText(R.string.kg_apk_down_state_feed_restart);
                break;
            case WAITING:
            case PAUSING:
            case PAUSING_NO_NETWORK:
            case PAUSING_NO_WIFI:
            case PAUSING_SDFULL:
            case PAUSING_SDREMOVE:
                actionTx.setText(R.string.kg_apk_down_state_feed_start);
                break;
            case INSTALL:
            case FINISHED:
                actionTx.setText(installed ? R.string.kg_v1_square_ad_app_launch : R.string.kg_apk_down_state_feed_install);
                progress = 100;
                break;
            case COUNTTIMER:
                actionTx.setText(String.format(getContext().getString(R.string.kg_v1_square_ad_app_start_down),
                        String.valueOf(adBean.getCountTimer() / 1000L)));
                break;
            default:
                actionTx.setText(installed ? R.string.kg_v1_square_ad_app_launch : R.string.kg_v1_square_ad_app_down);
                progress = 0;
                break;
        }
        progressBar.setProgress(progress);
    }
}
