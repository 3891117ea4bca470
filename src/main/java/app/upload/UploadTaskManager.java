/*
 * Builds signed JSON request bodies for picture uploads. One shared instance fills a map of public
 * parameters once, from upload config, device and version info. buildSignedRequest then stamps the
 * current time in seconds into that map and puts a copy under "common". Beside it goes a "params"
 * object holding the user id and the caller's fields. The whole map is serialized to JSON and
 * signed with computeSign, and the result pairs the JSON text with its signature.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yixia.publish.PublishConfig;
import com.yixia.upload.UploadConfig;
import com.yixia.upload.util.DeviceIdHelper;
import com.yixia.upload.util.NetWorkType;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import sign.SignUtils;

import video.yixia.tv.bbuser.extra.KgUserInfo;

import yixia.lib.core.util.Device;
import yixia.lib.core.util.StringUtils2;
import yixia.lib.core.util.LogUtils;
import yixia.lib.core.util.CollectionUtil2;

public class UploadTaskManager {
    private static UploadTaskManager instance;
    private HashMap<String, String> publicParams = new HashMap<>();
    private Context context;

    /**
     * Lazy singleton: only the context passed on the first call is kept, and later calls return
     * the same instance and ignore their argument.
     */
    public static UploadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadTaskManager(context);
        }
        return instance;
    }

    public UploadTaskManager(Context context) {
        this.context = context;
        initPublicParams();
    }

    /**
     * Sends the platform and one file extension per picture, in list order. A null or empty list
     * yields an empty pictureExts array.
     */
    private Pair<String, String> buildSignedPictureParams(List<String> pictureList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "ANDROID");
        JSONArray pictureExts = new JSONArray();
        if (!CollectionUtil2.isEmpty(pictureList)) {
            for (String picture : pictureList) {
                pictureExts.put(StringUtils2.getFileExtension(picture));
            }
        }
        params.put("pictureExts", pictureExts);
        return buildSignedRequest(params);
    }

    public void onPictureListUpdated(List<String> pictureList) {
    }

    private void prepareSignedPictureParams(List<String> pictureList) {
        buildSignedPictureParams(pictureList);
    }

    private void initPublicParams() {
        LogUtils.d("UploadTaskManager.initPublicParams");
        // Fills the map only when it is empty or lacks an app key, so repeated calls do not
        // overwrite values already set.
        if (CollectionUtil2.isEmpty(publicParams) || TextUtils.isEmpty(publicParams.get("_aKey"))) {
            LogUtils.d("UploadTaskManager.initPublicParams.start");
            publicParams.put("_aKey", UploadConfig.getInstance().getAppKey());
            publicParams.put("_udid", resolveUdid());
            publicParams.put("_vApp", String.valueOf(Device.VersionInfo.getVersionCode(context)));
            publicParams.put("_vName", Device.VersionInfo.getVersionName(context));
            publicParams.put("_cpu", Device.DeviceInfo.getCpuAbi());
            publicParams.put("_abId", "252-103,203-128,160-119,90-110");
            publicParams.put("_pName", Device.VersionInfo.getPackageName(context));
            publicParams.put("_vOs", Device.DeviceInfo.getOsVersion());
            publicParams.put("_lang", Device.DeviceInfo.getLanguage(context));
            publicParams.put("_dId", Device.DeviceInfo.getDeviceId());
            publicParams.put("_pcId", UploadConfig.getInstance().getPcId());
            publicParams.put("_nId", String.valueOf(NetWorkType.getNetWorkType(context).getCode()));
            publicParams.put("_nId", String.valueOf(NetWorkType.getNetWorkType(context).getCode()));
        }
    }

    private Pair<String, String> buildSignedRequest(HashMap<String, Object> commonParams) {
        HashMap<String, Object> fullParams = new HashMap<>();
        // The timestamp is written into the shared publicParams, so it changes between requests.
        // The copy taken next carries this call's value into the JSON.
        publicParams.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
        fullParams.put("common", CollectionUtil2.toJsonObject(new HashMap<>(publicParams)));
        HashMap<String, Object> detailParams = new HashMap<>();
        detailParams.put("userId", KgUserInfo.getInstance().getUserId());
        // Caller fields are added after userId, so a caller key named userId replaces it.
        detailParams.putAll(commonParams);
        fullParams.put("params", CollectionUtil2.toJsonObject(detailParams));
        String content = CollectionUtil2.toJsonString(fullParams);
        String sign = computeSign(content);
        return Pair.create(content, sign);
    }

    /**
     * Appends the upload key to the JSON, digests it with SignUtils and trims the result. A digest
     * longer than 22 characters is lowercased and cut to characters 2 through 21, which is 20
     * characters. A shorter digest is only lowercased, and an empty or null digest becomes empty
     * text.
     */
    private String computeSign(String content) {
        String username = PublishConfig.getInstance().getUploadKey();
        content += username;
        String signResult = SignUtils.digest(content);
        if (TextUtils.isEmpty(signResult)) {
            signResult = "";
        } else {
            if (signResult.length() > 22) {
                signResult = signResult.toLowerCase(Locale.US).substring(2, 22);
            } else {
                signResult = signResult.toLowerCase(Locale.US);
            }
        }
        return signResult;
    }

    /**
     * Prefers the udid from UploadConfig and falls back to DeviceIdHelper only when that value is
     * empty or null.
     */
    private String resolveUdid() {
        String udid;
        if (TextUtils.isEmpty(UploadConfig.getInstance().getUdid())) {
            udid = DeviceIdHelper.getDeviceId(context);
        } else {
            udid = UploadConfig.getInstance().getUdid();
        }
        return udid;
    }
}
