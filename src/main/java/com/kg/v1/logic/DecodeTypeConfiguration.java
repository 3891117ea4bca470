/*
 * Asks the server for the hardware decode type to use for MP4, sending device hardware details,
 * plugin versions and the decoder build type. An accepted type of 1, 2 or 3 is saved in
 * ConfigManager under mediaDecodeTypeForMp4. initStatus moves from Init to Requesting when a
 * request starts, and to Success or back to Init when it ends. requestIfNeeded starts a request
 * only from Init, and reset returns to Init so another request can go out. Callbacks run off the
 * main thread and write initStatus there.
 */
package com.kg.v1.logic;

import android.text.TextUtils;

import java.util.Map;

import api.ApiUrls.AppApiUrls;
import appcontext.AppContextHolder;
import com.mirovex.v1.model.HardCodeInfo;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v1.model.UploadConfig;
import feature.FeatureGate;
import app.plugin.DynamicLoadManager;
import config.ConfigManager;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.device.HardwareInfo;
import video.yixia.tv.lab.logger.DebugLog;

public class DecodeTypeConfiguration {
  private final String TAG = "DecodeTypeConfiguration";

  private enum InitConfigureStatus {
    Init, Requesting, Success
  }

  private InitConfigureStatus initStatus = InitConfigureStatus.Init;

  private DecodeTypeConfiguration() {
  }

  private static class DecodeTypeConfigurationHolder {
    private static DecodeTypeConfiguration instance = new DecodeTypeConfiguration();
  }

  public static DecodeTypeConfiguration getInstance() {
    if (DecodeTypeConfigurationHolder.instance == null) {
      synchronized (DecodeTypeConfiguration.class) {
        if (DecodeTypeConfigurationHolder.instance == null) {
          DecodeTypeConfigurationHolder.instance = new DecodeTypeConfiguration();
        }
      }
    }
    return DecodeTypeConfigurationHolder.instance;
  }

  public void reset() {
    initStatus = InitConfigureStatus.Init;
  }

  public void requestIfNeeded() {
    if (DebugLog.isDebug()) {
      DebugLog.d(TAG, "mInitConfigureStatus = " + initStatus);
    }

    if (!PlayerLauncher.checkNetworkAvailable(false)) {
      if (DebugLog.isDebug()) {
        DebugLog.d(TAG, "network not avaliable");
      }
      return;
    }

    // The test reduces to initStatus != Init, so a running or finished request blocks another one.
    if (InitConfigureStatus.Success == initStatus || InitConfigureStatus.Init != initStatus) {
      return;
    }

    initStatus = InitConfigureStatus.Requesting;
    requestDecodeType();
  }

  private void requestDecodeType() {
    Map<String, Object> params = new HardwareInfo().collectHardwareInfo(AppContextHolder.getAppContext());
    int soVersion = DynamicLoadManager.getInstance().getVersion("play");
    int ijkVersion = DynamicLoadManager.getInstance().getVersion("");
    params.put("soVersion", String.valueOf(soVersion));
    params.put("ijkVersion", String.valueOf(ijkVersion));
    params.put("soType", FeatureGate.getInstance().useDefaultSoType() ? "" : "ffmpeg");
    params.put("channel", "hardCode");
    DecodeTypeInfoCallback callBack = new DecodeTypeInfoCallback();
    NetGo.<ServerDataResult<UploadConfig>>post(AppApiUrls.CustomConfigUrl)
            .addObjectParams(params)
            .submitType("application/x-www-form-urlencoded")
            .tag("get_player_decode_type")
            .requestType(0)
            .callBackInMainThread(false)
            .enqueue(callBack);
  }

  private class DecodeTypeInfoCallback extends JavaBeanCallback<ServerDataResult<UploadConfig>> {

    @Override
    public void onSuccess(NetResponse<ServerDataResult<UploadConfig>> response) {
      ServerDataResult<UploadConfig> result = response == null ? null : response.getBody();
      final HardCodeInfo hardCodeInfo = result == null || result.getData() == null ? null
              : result.getData().getHardCode();
      // Code "0" marks an accepted answer. A non-zero code leaves the status at Requesting, so
      // nothing more is requested until reset.
      if (result != null && TextUtils.equals(result.getCode(), "0")) {
        boolean available = false;
        // Any other decode type is not saved and puts the status back to Init.
        if (hardCodeInfo != null && (hardCodeInfo.getDecodeType() == 3 || hardCodeInfo.getDecodeType() == 2 || hardCodeInfo.getDecodeType() == 1)) {
          ConfigManager.getInstance().putInt("mediaDecodeTypeForMp4", hardCodeInfo.getDecodeType());
          available = true;
        }
        initStatus = available ? InitConfigureStatus.Success : InitConfigureStatus.Init;
      }
    }

    @Override
    public void onFailure(NetException exception) {
      // A network failure puts the status back to Init, so the next requestIfNeeded tries again.
      initStatus = InitConfigureStatus.Init;
    }
  }

}
