/*
 * Implements PhoneAccountApi by passing both requests to UserProtocolController, with
 * resetPassword going to its bindPhone call. A reply counts as success only when code is A0000 and
 * msg is ok, and the error text is the msg field, which is empty if absent.
 */
package video.yixia.tv.bbuser.account;

import org.json.JSONObject;

import tv.yixia.component.third.net.callback.StringCallback;
import video.yixia.tv.bbuser.extra.UserProtocolController;

public class BbUserAccountApi implements PhoneAccountApi {


  @Override
  public void sendVerifyCode(String phoneNumber, String tag, StringCallback callback) {
    UserProtocolController.sendVerifyCode(phoneNumber, tag, callback);
  }

  @Override
  public void resetPassword(String phoneNumber, String md5Str, String tag, StringCallback callback) {
    UserProtocolController.bindPhone(phoneNumber, md5Str, tag, callback);
  }

  @Override
  public boolean isSuccess(JSONObject response) {
    return "A0000".equals(response.optString("code")) && "ok".equals(response.optString("msg"));
  }

  @Override
  public String getErrorMessage(JSONObject response) {
    return response.optString("msg");
  }
}
