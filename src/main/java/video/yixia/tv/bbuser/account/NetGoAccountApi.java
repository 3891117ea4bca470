/*
 * Implements PhoneAccountApi with NetGo POST requests sent as JSON to the UrlConfig task URLs. The
 * phone number is always sent, and resetPassword also sends md5Str under the code key. A reply
 * succeeds when its code field is the string 0.
 */
package video.yixia.tv.bbuser.account;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.api.UrlConfig;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;

public class NetGoAccountApi implements PhoneAccountApi {
  @Override
  public void sendVerifyCode(String phoneNumber, String tag, StringCallback callback) {
    Map<String, String> params = new HashMap<>();
    params.put("phone", phoneNumber);
    // The code request sets one retry and 10-second connect, read and write timeouts; the reset
    // request sets none of these.
    NetGo.post(UrlConfig.TaskApiUrls.GetCaptchaUrl).requestType(200)
        .submitType("application/json; charset=utf-8").tag(tag).retryCount(1).readTimeOut(10L).writeTimeOut(10L)
        .connTimeOut(10L).addParams(params).enqueue(callback);
  }

  @Override
  public void resetPassword(String phoneNumber, String md5Str, String tag, StringCallback callback) {
    Map<String, String> params = new HashMap<>();
    params.put("phone", phoneNumber);
    params.put("code", md5Str);
    NetGo.post(UrlConfig.TaskApiUrls.BindPhoneUrl).requestType(200)
        .submitType("application/json; charset=utf-8").tag(tag).addParams(params).enqueue(callback);
  }

  @Override
  public boolean isSuccess(JSONObject response) {
    String code = response.optString("code");
    return "0".equals(code);
  }

  @Override
  public String getErrorMessage(JSONObject response) {
    String msg = null;
    try {
      msg = response.optString("msg");
      if (TextUtils.isEmpty(msg)) {
        // When the top-level msg is empty, data.msg is tried. If data is absent, the resulting
        // NullPointerException is caught and the empty string read first is returned.
        msg = response.optJSONObject("data").optString("msg");
      }
    } catch (Exception e) {
      // no nested message available, keep what was read so far
    }
    return msg;
  }
}
