/*
 * Runs the forgotten-password flow for adolescent mode. It requests an SMS captcha for a phone
 * number, stores the phone and code when the user confirms, takes the new password from an
 * activity result, and submits all three as JSON. Replies are routed by request tag: success
 * bodies are parsed on the main thread, and data.ret equal to 1 means success. After a successful
 * reset it stores the password in AdolescentModeHelper and syncs config to the server. When
 * PasswordManageMode.lastMode is 1, it also turns adolescent mode off and posts that change over
 * EventBus. confirmClick must run before the reset, because the reset reads the stored phone and
 * code.
 */
package video.yixia.tv.bbuser.adolescent.forget_password

import app.adolescent.AdolescentModeHelper
import app.adolescent.AdolescentSyncHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.api.UrlConfig
import adolescentevent.AdolescentModeEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import config.ConfigManager
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import resource.ResourceUtils
import video.yixia.tv.bbuser.R
import video.yixia.tv.bbuser.adolescent.password.PasswordManageMode
import video.yixia.tv.bbuser.extra.PasswordValidator
import video.yixia.tv.lab.thread.UIHandlerUtils
import java.util.HashMap

open class AdolescentForgetPresenter(context: Context?, baseView: AdolescentForgetContract.IView?)
    : AdolescentForgetContract.IPresenter(context, baseView) {

    /**
     * Both fields are set by confirmClick and read with non-null assertions in
     * requestSyncPassword.
     */
    var mPhone: String? = null
    var mVercode: String? = null
    /**
     * The password is kept so it is applied locally only after the server accepts the reset.
     */
    private var mPassword: String? = null

    override fun requestSendSms(phoneNum: String) {
        // Any earlier captcha request under the same tag is cancelled before a new one is sent.
        cancelRequest(TAG_requestSendSms)
        val paramMap: MutableMap<String, Any?> = HashMap()
        paramMap["phone"] = phoneNum
        sendRequest(TAG_requestSendSms, UrlConfig.VideoApiUrls.CaptchaUrl, paramMap, null, 0)
    }

    override fun requestSyncPassword(pwd: String) {
        // An empty password sends nothing, so neither success nor failure is reported to the view.
        if (!TextUtils.isEmpty(pwd)) {
            cancelRequest(TAG_requestSyncPassword)
            val paramMap: MutableMap<String, Any?> = HashMap()
            mPassword = pwd
            paramMap["pwd"] = pwd
            // These assertions throw if confirmClick has not stored a phone and code first.
            paramMap["phone"] = mPhone!!
            paramMap["code"] = mVercode!!
            //重置密码以json格式提交
            val contentType = "application/json; charset=utf-8"
            sendRequest(TAG_requestSyncPassword, UrlConfig.VideoApiUrls.YoungerSetPwdUrl, paramMap, null, 0,
                    contentType)
        }
    }

    override fun onSuccess(taskName: String, data: NetResponse<String>, o: Any?) {
        UIHandlerUtils.getInstance().executeInMainThread(Runnable {
            // sendRet stays null when the body has no "data" object, which counts as failure just
            // like any ret other than 1. For example, {"data":{"ret":0},"msg":""} shows the fixed
            // failure text.
            var sendRet: Int? = null
            if (taskName == TAG_requestSendSms) {
                try {
                    val jsonObject = JSONObject(data.body)
                    val dataObject = jsonObject.optJSONObject("data")
                    if (null != dataObject) sendRet = dataObject.optInt("ret")
                    val error = jsonObject.optString("code")
                    val msg = jsonObject.optString("msg")
                    if (null == sendRet || sendRet != 1) {
                        // Server code U0022 gets a dedicated resource string. Other failures show
                        // the server msg, or a fixed fallback when msg is empty.
                        if ("U0022" == error) {
                            val tips: String =
                                    ResourceUtils.getString(R.string.kg_user_phone_captcha_send_multiple_tip_3)
                            baseView.showError(tips)
                        } else {
                            baseView.showError(if (TextUtils.isEmpty(msg)) "发送失败，请稍后重试！" else msg)
                        }
                    } else {
                        baseView.onSendSmsSuccess()
                        baseView.showSuccess("发送成功！")
                    }
                } catch (e: Exception) {
                    // A body that is not valid JSON, or any exception the view callbacks throw,
                    // also ends here.
                    baseView.showError("发送失败，请稍后重试！")
                }
            } else if (taskName == TAG_requestSyncPassword) {
                try {
                    val jsonObject = JSONObject(data.body)
                    val dataObject = jsonObject.optJSONObject("data")
                    if (null != dataObject) sendRet = dataObject.optInt("ret")
                    val msg = jsonObject.optString("msg")
                    if (null == sendRet || sendRet != 1) {
                        baseView.showError(if (TextUtils.isEmpty(msg)) "重置失败，请稍后重试！" else msg)
                    } else {
                        baseView.showSuccess(if (TextUtils.isEmpty(msg)) "重置密码成功！" else msg)
                        if (!TextUtils.isEmpty(mPassword)) {
                            val adolescentModeHelper = AdolescentModeHelper.getInstance()
                            //重置青少年密码
                            adolescentModeHelper.setPassword(mPassword)
                            AdolescentSyncHelper.getInstance()
                                    .syncConfigToServer()
                        }
                        // A reset switches adolescent mode off only when the last
                        // password-management mode equals 1.
                        if (PasswordManageMode.lastMode == 1) {
                            closeAdolescentMode()
                        }
                        baseView.onResetPasswordSuccess()
                    }
                } catch (e: Exception) {
                    baseView.showError("重置失败，请稍后重试！")
                }
            }
        })
    }

    /**
     * The stored flag, the helper state and the posted event all receive false, so persisted
     * config and live subscribers agree.
     */
    private fun closeAdolescentMode() {
        ConfigManager.getInstance().putBoolean("bb_adolescent_mode_is_open", false)
        AdolescentModeHelper.getInstance().setOpen(false)
        EventBus.getDefault().post(AdolescentModeEvent(false))
    }

    /**
     * Unlike onSuccess, failures call the view directly instead of posting to the main thread
     * first.
     */
    override fun onFailure(taskName: String, exception: NetException, o: Any?) {
        if (taskName == TAG_requestSendSms) {
            baseView.showError("发送失败，请稍后重试！")
        } else if (taskName == TAG_requestSyncPassword) {
            baseView.showError("请求失败，请稍后重试！")
        }
    }

    override fun checkInput(phone: String, vercode: String) {
        // Enables confirm only while both fields are filled and the phone number is valid.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vercode) && PasswordValidator.isPhoneNumber(
                        phone)) {
            baseView.setConfirmEnabled(true)
        } else {
            baseView.setConfirmEnabled(false)
        }
    }

    override fun confirmClick(phone: String, vercode: String) {
        mPhone = phone
        mVercode = vercode
        // This shared flag is set to true here, and nothing in this class resets it.
        sForgetMode = true
        // The view decides which forget mode is recorded in AdolescentModeHelper.
        AdolescentModeHelper.getInstance().setForgetMode(baseView.getForgetMode())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result carrying an intent triggers the reset. A missing newPassword extra
        // makes the assertion throw.
        if (resultCode == Activity.RESULT_OK && null != data) {
            val newPassword = data.getStringExtra("newPassword")
            requestSyncPassword(newPassword!!)
        }
    }

    /**
     * Both tags are cancelled so that no pending request reports back after teardown.
     */
    override fun destroy() {
        cancelRequest(TAG_requestSendSms)
        cancelRequest(TAG_requestSyncPassword)
    }

    companion object {
        /**
         * These are companion vars shared by every presenter instance, and the tag strings must
         * match the names used in sendRequest and the callbacks.
         */
        var sForgetMode = false
        var TAG_requestSendSms = "TAG_requestSendSms"
        var TAG_requestSyncPassword = "TAG_requestSyncPassword"
    }

}
