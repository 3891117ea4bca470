/*
 * Claims a task reward by sending the caller's parameters to the reward endpoint, then turns the
 * reply into a success or failure report for the view. The request is tagged with a private task
 * name, and the callbacks act only when that name comes back, so a subclass can call super and
 * then handle its own requests. A reply counts as success only when it parses into a result whose
 * code is "0". Every other outcome, including network failure, reaches the view as false with no
 * data.
 */
package com.kg.v1.task_center.presenter

import android.content.Context
import android.text.TextUtils
import app.api.UrlConfig
import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.v1.model.ServerDataResult
import com.google.gson.reflect.TypeToken
import com.kg.v1.model.BbRewardGoldNode
import com.kg.v1.task_center.contract.TaskFetchContact
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils
import util.ToastUtils

/**
 * 任务接口数据获取
 */
open class TaskFetchPresenter(context: Context, contact: TaskFetchContact?) :
    AbsManagePresenter<TaskFetchContact>(context, contact) {

    companion object {
        private const val TASK_addTaskFetch = "TASK_addTaskFetch"
    }

    fun addTaskFetch(taskId : String ,params: MutableMap<String, Any?>) {
        // The taskId is passed as the burden, so the callbacks can hand it back to the view and
        // tell concurrent claims apart.
        sendRequest(TASK_addTaskFetch, UrlConfig.TaskApiUrls.ReceiveRewardV2Url, params, taskId, 200, "application/json; charset=utf-8")
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {

        if (TASK_addTaskFetch == taskName) {
            try {
                val typeToken = object : TypeToken<ServerDataResult<BbRewardGoldNode>>() {}
                val type = typeToken.type
                val resultBean = GsonUtils.fromJson(response.body.toString(), type) as? ServerDataResult<BbRewardGoldNode>
                if (resultBean != null) {
                    // Code "0" is the only success case, and it returns here so the shared failure
                    // report at the end is not sent as well.
                    if (resultBean.code == "0") {
                        view?.onAddTaskFetch(true, burden?.toString() ?: "", resultBean.data as? BbRewardGoldNode?)
                        return
                    } else {
                        // A non-zero code shows the server message as a toast only when it is
                        // non-empty, then falls through to the failure report.
                        if (!TextUtils.isEmpty(resultBean.msg)) {
                            ToastUtils.show(context, resultBean.msg)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A parse exception, a null result and a non-zero code all end here, and a null burden
            // becomes an empty string.
            view?.onAddTaskFetch(false, burden?.toString() ?: "",null)
        }
    }


    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        if (TASK_addTaskFetch == taskName) {
            view?.onAddTaskFetch(false, burden?.toString() ?: "",null)
        }
    }

}
