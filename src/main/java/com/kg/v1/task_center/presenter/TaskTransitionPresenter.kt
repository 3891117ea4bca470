/*
 * Adds a task detail request to the reward-claim presenter, so one instance serves both requests.
 * Each callback first calls super, which handles the reward-claim task name and ignores this one,
 * and then checks for its own name. The view is cast to TaskTransitionContract before each detail
 * report, so a view that does not implement it gets no detail callback.
 */
package com.kg.v1.task_center.presenter

import android.content.Context
import android.text.TextUtils
import app.api.UrlConfig
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import com.google.gson.reflect.TypeToken
import app.taskcenter.TaskTransitionContract
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper

class TaskTransitionPresenter(context: Context, contract: TaskTransitionContract) :
    TaskFetchPresenter(context, contract) {


    companion object {
        private const val TASK_obtainTaskInfo = "TASK_obtainTaskInfo"
    }

    fun requestObtainTaskDetails(taskId: String) {

        // The taskId is both the only parameter and the burden.
        val map = mapOf(Pair("taskId", taskId))
        sendRequest(
            TASK_obtainTaskInfo,
            UrlConfig.TaskApiUrls.DurationConfigUrl,
            map,
            taskId,
            200,
            "application/json; charset=utf-8"
        )
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {

        // Super runs first so reward-claim replies on this instance still reach the view; it does
        // nothing for the detail task name.
        super.onSuccess(taskName, response, burden)

        if (TextUtils.equals(taskName, TASK_obtainTaskInfo)) {
            val typeToken = object : TypeToken<ServerDataResult<TaskNodeBean>>() {}
            val type = typeToken.type
            // A parse exception becomes null, and success is judged only by whether data is
            // present, not by the result code.
            val parseResult = try {
                GsonWrapper.buildDefault().fromJson<ServerDataResult<TaskNodeBean>>(response.body, type)
            } catch (e: Exception) {
                null
            }
            (view as? TaskTransitionContract)?.onObtainTaskDetails(parseResult?.data != null, parseResult?.data)
        }
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        // Super reports reward-claim failures; the detail request fails with false and null.
        super.onFailure(taskName, exception, burden)
        if (TextUtils.equals(taskName, TASK_obtainTaskInfo)) {
            (view as? TaskTransitionContract)?.onObtainTaskDetails(false, null)
        }
    }
}
