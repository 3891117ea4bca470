/*
 * Sends a daily check-in request for a task and reports the parsed sign-in result to the view. The
 * response is parsed as BbUserDailySignBean, any sign text it carries is written to the user's
 * local cache, and the view then gets a success flag with the data.
 */
package com.kg.v1.task_center.presenter

import android.content.Context
import app.api.UrlConfig
import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.v1.model.ServerDataResult
import com.google.gson.reflect.TypeToken
import com.kg.v1.model.BbUserDailySignBean
import app.taskcenter.TaskNewSignContract
import share.UserModel
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils
import java.util.LinkedHashMap

class TaskNewSignPresenter(context: Context?, contact: TaskNewSignContract) :
    AbsManagePresenter<TaskNewSignContract>(context, contact) {

    companion object {
        private const val TaskName_SIGN_V2 = "taskId_sign_v2"
    }

    fun executeCheckIn(taskId: String?) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        // A null taskId is sent as an empty string rather than omitted.
        params["taskId"] = taskId ?: ""
        // The flag is always sent as 1 on this request.
        params["isAdsReward"] = 1
        sendRequest(TaskName_SIGN_V2, UrlConfig.TaskApiUrls.SigninUrl, params, null, 200)
    }


    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {

        if (TaskName_SIGN_V2 == taskName) {
            val typeToken = object : TypeToken<ServerDataResult<BbUserDailySignBean>>() {}
            val type = typeToken.type
            val resultBean = GsonUtils.fromJson<ServerDataResult<BbUserDailySignBean>>(response.body, type)
            // Success needs both a parsed result and code "0", but the data is still passed to the
            // view when the code is non-zero.
            val isSuccess = resultBean != null && resultBean.code == "0"
            val infoBean = resultBean?.data
            // 每日签到更新本地缓存数据
            infoBean?.signText?.apply {
                UserModel.getInstance().save2LocalCache(this)
            }
            view.onCheckInFinish(isSuccess, resultBean?.data)
        }
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        if (TaskName_SIGN_V2 == taskName) {
            // Network failure reports false with no data, matching a failed parse.
            view.onCheckInFinish(false, null)
            exception.printStackTrace()
        }
    }

}
