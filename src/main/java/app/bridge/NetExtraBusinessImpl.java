/*
 * Lets the network layer call back into the app. Network checks and the blocked-network notice go
 * to NetworkCheckManager, API and DNS failures are reported as statistics, and the A/B id is
 * stored in ConfigManager. Both error reports are dropped while the device is offline.
 */
package app.bridge;

import android.text.TextUtils;

import appcontext.AppContextHolder;
import com.lanveto.sdt.NetworkCheckManager;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import config.ConfigManager;
import debug.DebugConfig;
import tv.yixia.component.third.net.okhttp.IBbNetExtraBusiness;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class NetExtraBusinessImpl implements IBbNetExtraBusiness {

    @Override
    public void requestCheckNetwork(String url, String dispatchIp, String ext) {
        //发送测网请求
        NetworkCheckManager.getInstance().checkNetwork(url, dispatchIp, ext);
    }

    @Override
    public void sendApiErrorStatistics(String url, long startTimeMs, String ip, int code, String msg, String dispatchIp, String ext) {
        if (NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext()) == NetWorkTypeUtils.NetworkStatus.OFF) {
            return;
        }
        StatisticsReporter.getInstance().reportApiError(url, startTimeMs, ip, code, msg, dispatchIp, ext);
    }

    @Override
    public void sendDnsErrorStatistics(String ext, String dispatchIp, int exCode, String exMsg, String url) {

        // A DNS error is reported only when ext and dispatchIp are both non-empty and the device
        // is online.
        if (TextUtils.isEmpty(ext) || TextUtils.isEmpty(dispatchIp)) {
            return;
        }

        if (NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext()) == NetWorkTypeUtils.NetworkStatus.OFF) {
            return;
        }

        StatisticsDeliver.sendApiErrorEvent(ext, dispatchIp, exCode, url);
    }

    /**
     * 上层捕获到网络不可用时 给出禁网提示
     */
    @Override
    public void tipGrantPermission() {
        NetworkCheckManager.getInstance().notifyNetworkBlocked();
    }

    @Override
    public void saveAbId(String abId) {
        String oldAbId = ConfigManager.getInstance().getString("KuaiGengAbTestkey", "");
        // The id is written only when it differs from the stored one, whose default is the empty
        // string, so repeated calls with the same id skip the write.
        if (!TextUtils.equals(abId, oldAbId)) {
            ConfigManager.getInstance().putString("KuaiGengAbTestkey", abId);
        }
    }

    @Override
    public boolean isDevModel() {
        return DebugConfig.isDevMode();
    }
}
