/*
 * Loads and shows a video ad described by a BbAdParamsObj in the intent, then reports the outcome
 * back to whoever requested it. onCreate picks one of three loaders by showAdType, first running
 * the IMEI permission check. If that check shows a request, onRequestPermissionsResult resumes the
 * same loader or closes the activity. SdkAdCallback receives the result, reward and close events
 * and routes each one by fromSource to ActivityResultBus, ReaderManager, the reward presenters, a
 * task transition dialog or a BbSdkAdCallBackEvent on EventBus.
 */
package com.kg.v1.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirovex.base.BaseFragmentActivity;
import com.pelteno.prompt.PromptManager;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import com.kg.v1.ads.sdk.outer.BbRewardVideoAdManager;
import com.kg.v1.ads.sdk.outer.FullScreenVideoAdManager;
import com.kg.v1.ads.sdk.outer.RewardAdCallback;
import com.kg.v1.ads.sdk.outer.InteractionAdManager;
import com.kg.v1.eventbus.BbSdkAdCallBackEvent;
import com.kg.v1.presenter.WatchVideoPresenter;
import com.kg.v1.redpacket.presenter.IndexVideoActionPresenter;
import com.kg.v1.task_center.TaskTransitionDialog;
import com.kg.v1.welcome.PermissionForceImeiActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import game.ActivityResultBus;
import appcontext.AppContextHolder;
import app.reader.ReaderManager;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.IntentUtils;

public class BbRewardVideoAdActivity extends BaseFragmentActivity {
    private static final String TAG = "BbRewardVideoAdActivity";

    /**
     * Returns false without starting when either argument is null; otherwise returns what
     * safeStartActivity reports.
     */
    public static boolean startRewardVideoAd(Context context, BbAdParamsObj adParams) {
        boolean started = false;
        if (context != null && adParams != null) {
            Intent intent = new Intent(context, BbRewardVideoAdActivity.class);
            intent.putExtra("BbAdParamsObj", adParams);
            started = IntentUtils.safeStartActivity(context, intent);
        }
        return started;
    }

    private BbAdParamsObj adParams;
    /**
     * fromSource and showAdType stay 0 when the params are missing, so reportAdCallback then takes
     * none of its branches and posts nothing.
     */
    private int fromSource = 0;
    private int showAdType = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("BbAdParamsObj", adParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isSupportUpdataFontScale() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adParams = (BbAdParamsObj) IntentUtils.getSerializableExtra(getIntent(), "BbAdParamsObj");
        if (adParams == null) {
            reportAdCallback();
            finish();
            return;
        }
        fromSource = adParams.getFromSource();
        showAdType = adParams.getShowAdType();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "gdtPid = " + adParams.getGdtPid() + ", ttPid = " + adParams.getTtPid() + ", sigmobPid = " + adParams.getSigmobPid());
            DebugLog.d(TAG, "_statisticExtras = " + adParams.getStatisticParams());
            DebugLog.d(TAG, "jsonParams = " + adParams.getJsonParams());
        }
        // 1000 loads through BbRewardVideoAdManager, 1001 through FullScreenVideoAdManager and 1002
        // through InteractionAdManager after checking its pids. Any other type reports a failure and closes
        // before registering with EventBus.
        if (showAdType == 1000) {
            // A true result means a permission request was shown; loading then waits for
            // onRequestPermissionsResult, which repeats this branch's request.
            if (!PermissionForceImeiActivity.requestImeiPermissionIfNeeded(this)) {
                showLoadingDialog("加载中...");
                requestSdkAd();
            }
        } else if (showAdType == 1001) {
            // Runs the permission check, then loads through FullScreenVideoAdManager by way of
            // requestGdtAd, passing both pids.
            requestTtAd();
        } else if (showAdType == 1002) {
            checkAccountThenRequest();
        } else {
            reportAdCallback();
            PromptManager.getInstance().showToast(AppContextHolder.getContext(), "数据类型异常");
            finish();
            return;
        }
        // Reached only on the three loading paths; onDestroy unregisters only when registered, so
        // the early-return paths need no unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void reportAdCallback() {
        // Failure reporting depends on the caller: 126 posts result 0 on ActivityResultBus, 128
        // sends rewardVerify 0 to the reader, and any other source posts event code 101 when
        // params exist.
        if (fromSource == 126) {
            ActivityResultBus.getInstance().post(7, 0, null);
        } else if (fromSource == 128) {
            Bundle bundle = new Bundle();
            bundle.putInt("rewardVerify", 0);
            ReaderManager.getInstance().invoke(null, "reader_afterRewardAd", bundle);
        } else if (adParams != null) {
            EventBus.getDefault().post(new BbSdkAdCallBackEvent(101, adParams.getWhat(), adParams.getJsonParams(), fromSource, adParams.getFromHashCode()));
        }
    }

    // nothing to handle; a subscriber method is needed for EventBus registration
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBbSdkAdCallBackEvent(BbSdkAdCallBackEvent adEvent) {
    }

    private void requestSdkAd() {
        // Passes this activity as the callback's context, which the reward presenters receive
        // later.
        SdkAdCallback callback = new SdkAdCallback(this);
        BbRewardVideoAdManager.getInstance().loadAd(this, fromSource, adParams, callback);
    }


    private void requestTtAd() {
        if (!PermissionForceImeiActivity.requestImeiPermissionIfNeeded(BbRewardVideoAdActivity.this)) {
            showLoadingDialog("加载中...");
            requestGdtAd();
        }
    }

    private void requestGdtAd() {
        new FullScreenVideoAdManager().loadAd(this, fromSource, adParams.getTtPid(), adParams.getGdtPid(), new SdkAdCallback(this));
    }

    private void checkAccountThenRequest() {
        // When both pids are empty the page closes with a toast and sends no failure report.
        if (TextUtils.isEmpty(adParams.getTtPid()) && TextUtils.isEmpty(adParams.getGdtPid())) {
            PromptManager.getInstance().showToast(AppContextHolder.getContext(), "账号异常");
            finish();
        } else {
            if (!PermissionForceImeiActivity.requestImeiPermissionIfNeeded(BbRewardVideoAdActivity.this)) {
                showLoadingDialog("加载中...");
                requestRewardAd();
            }
        }
    }

    private void requestRewardAd() {
        // Uses the no-argument SdkAdCallback, so its context field stays null.
        new InteractionAdManager().loadAd(this, fromSource, adParams.getTtPid(), adParams.getGdtPid(), new SdkAdCallback());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission only closes the page; otherwise the loading dialog is shown and the
        // loader matching showAdType runs.
        if (PermissionForceImeiActivity.isImeiPermissionDenied(this, requestCode, permissions, grantResults)) {
            finish();
        } else {
            showLoadingDialog("加载中...");
            if (showAdType == 1000) {
                requestSdkAd();
            } else if (showAdType == 1001) {
                requestGdtAd();
            } else if (showAdType == 1002) {
                requestRewardAd();
            }
        }
    }

    /**
     * Reads the enclosing activity's adParams, fromSource and showAdType, which decide every route
     * below.
     */
    private class SdkAdCallback implements RewardAdCallback {
        private Context context;

        SdkAdCallback(Context context) {
            this.context = context;
        }

        SdkAdCallback() {
        }

        @Override
        public void onAdResult(boolean success) {
            DebugLog.e(TAG, "onSdkAdShow : " + success);
            if (success) {
                // Success posts code 100 with the caller's what, json params and hash code, so the
                // requester can match the event.
                EventBus.getDefault().post(new BbSdkAdCallBackEvent(100, adParams.getWhat(), adParams.getJsonParams(), fromSource, adParams.getFromHashCode()));
            } else {
                reportAdCallback();
            }
            dismissDialog();
            // For type 1002 a shown ad keeps the activity open until onRewardVerified closes it,
            // while other types close right after the result. For example, 1002 with success true
            // stays open and 1002 with false finishes.
            if (showAdType != 1002 || !success) {
                finish();
            }
        }

        @Override
        public void onRewardVerified(boolean success) {
            DebugLog.e(TAG, "onSdkAdVerify : " + success);
            // 126 and 144 post 1 or 2 on ActivityResultBus, and 128 passes the same 1 or 2 to the
            // reader. The listed task sources go to IndexVideoActionPresenter first and fall back
            // to WatchVideoPresenter when it returns false. All other sources post 200 or 201.
            if (fromSource == 126 || fromSource == 144) {
                ActivityResultBus.getInstance().post(7, success ? 1 : 2, null);
            } else if (fromSource == 128) {
                Bundle bundle = new Bundle();
                bundle.putInt("rewardVerify", success ? 1 : 2);
                ReaderManager.getInstance().invoke(null, "reader_afterRewardAd", bundle);
            } else if (fromSource == 125 || fromSource == 131
                    || fromSource == 134 || fromSource == 238
                    || fromSource == 240 || fromSource == 243) {
                if (!IndexVideoActionPresenter.onRewardVerify(fromSource)) {
                    WatchVideoPresenter.Companion.onRewardVerify(fromSource, adParams, context);
                }
            } else {
                if (adParams != null) {
                    EventBus.getDefault().post(new BbSdkAdCallBackEvent(success ? 200 : 201, adParams.getWhat(), adParams.getJsonParams(), fromSource, adParams.getFromHashCode()));
                }
            }
            // isFinishing avoids a second finish call when the activity is already closing.
            if (showAdType == 1002 && !isFinishing()) {
                finish();
            }
        }

        @Override
        public void onAdClosed() {
            // Only these three sources show the task transition dialog on close, with the params'
            // task id and the source in its bundle.
            if (fromSource == 125
                    || fromSource == 140
                    || fromSource == 243) {
                Bundle bundle = new Bundle();
                bundle.putString("taskId", String.valueOf(adParams.getTaskId()));
                bundle.putInt("taskSource", fromSource);
                TaskTransitionDialog.Companion.showTransition(BbRewardVideoAdActivity.this, bundle);
            }
        }
    }
}
