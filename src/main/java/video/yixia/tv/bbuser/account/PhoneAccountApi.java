/*
 * Contract for the phone account requests and for reading their JSON replies, so callers can use
 * either BbUserAccountApi or NetGoAccountApi.
 */
package video.yixia.tv.bbuser.account;

import org.json.JSONObject;

import tv.yixia.component.third.net.callback.StringCallback;

public interface PhoneAccountApi {

  void sendVerifyCode(String phoneNumber, String tag, StringCallback callback);

  void resetPassword(String phoneNumber, String md5Str, String tag, StringCallback callback);

  boolean isSuccess(JSONObject response);

  String getErrorMessage(JSONObject response);
}
