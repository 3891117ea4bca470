package app.freeflow;

import android.text.TextUtils;

import com.kg.v1.eventbus.FreeFlowActivationStatus;
import com.kg.v1.notification.WifiBarInfo;
import com.kg.v1.notification.WifiCalendarNotification;

import org.greenrobot.eventbus.EventBus;

import app.api.UrlConfig;
import app.config.PreferenceStore;
import appcontext.AppContextHolder;
import app.feed.FeedCardParser;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.system.CommonUtils;

public class FreeFlowActivation {

    private static final String TAG = "CellularFree";

    public static void requestFreeFlowActivation() {
        int status = PreferenceStore.getInstance().getInt("kg_v2_freeflow_activation_status", 0);
        if (status != 2) {
            if (NetWorkTypeUtils.is4G(AppContextHolder.getContext()) && CommonUtils.isChinaUnicom(AppContextHolder.getContext())) {
                NetGo.post(UrlConfig.AppApiUrls.CheckDwkUrl)
                        .enqueue(new StringCallback() {
                            @Override
                            public void onSuccess(NetResponse<String> response) {
                                String result = response.getBody();
                                FreeFlowActivationStatus status;
                                if (!TextUtils.isEmpty(result)) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.d(TAG, "requestFreeFlowConfig result:" + result);
                                    }
                                    if (FeedCardParser.isSuccessResponse(result)) {
                                        PreferenceStore.getInstance().putInt("kg_v2_freeflow_activation_status", 1);
                                        // 通知横幅界面
                                        status = FreeFlowActivationStatus.ACTIVATED;
                                    } else {
                                        PreferenceStore.getInstance().putInt("kg_v2_freeflow_activation_status", 0);
                                        status = FreeFlowActivationStatus.INACTIVATED;
                                    }
                                    EventBus.getDefault().post(status);
                                    WifiCalendarNotification.getInstance(AppContextHolder.getContext()).showWifiBar(new WifiBarInfo());
                                }
                            }

                            @Override
                            public void onFailure(NetException e) {

                            }

                        });

            } else if (!NetworkUtils.isWifi(AppContextHolder.getContext()) && NetworkUtils.isNetworkAvailabe(AppContextHolder.getContext())) {
                int localStatus = PreferenceStore.getInstance().getInt("kg_v2_freeflow_activation_status", 0);
                if (localStatus > 0) {
                    PreferenceStore.getInstance().putInt("kg_v2_freeflow_activation_status", 0);
                }
            }
        }
    }
}
