/*
 * Runs the network side of a task-center screen: each public method starts one request, tagged
 * with a task-name string, through the inherited sendRequest or through TaskHomeModel. Results
 * come back in onSuccess and onFailure, which pick a branch by that name and pass parsed data to
 * the view, cast to whichever callback interface the branch needs. The burden argument carries
 * context for the request back to the callback: the taskId string for reward calls, or a Bundle
 * holding the update reason for the task list. Task-list responses skip the branch chain and are
 * parsed at the end of onSuccess, where sign-in configs are also synced.
 */
package com.kg.v1.task_center.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.api.UrlConfig
import app.taskcenter.BaseTaskViewContract
import app.taskcenter.TaskShareListCallback
import app.taskcenter.TaskViewContact
import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.mvp.IBaseView
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.mirovex.v3.model.taskcenterbean.TaskCoinBean
import com.mirovex.v3.model.taskcenterbean.TaskCoinListBean
import com.mirovex.v3.model.taskcenterbean.TaskShareListInfo
import com.mirovex.v3.model.taskcenterbean.TaskShareListInfoWrap
import com.pelteno.prompt.PromptManager
import com.google.gson.reflect.TypeToken
import com.kg.v1.model.BbRewardGoldNode
import com.kg.v1.model.RewardVideoAdNode
import com.kg.v1.redpacket.RedPacketConfiguration
import com.kg.v1.task_center.bean.TaskTabBean
import utils.Logger2
import org.json.JSONObject
import taskhome.TaskHomeModel
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils
import tv.yixia.component.third.net.utils.GsonWrapper
import video.yixia.tv.lab.logger.DebugLog

class NewTaskPresenter(context : Context, baseView : IBaseView) : AbsManagePresenter<IBaseView>(context, baseView)
{
    companion object {
        /**
         * Update reasons reach updateTaskModuleList; UPDATE_REASON_SIGN is negative, so
         * obtainNewTaskListTask never stores it in a Bundle and the callback sees the default -1
         * instead.
         */
        public const val UPDATE_REASON_ALL = 1
        public const val UPDATE_REASON_SIGN = -1
        public const val UPDATE_REASON_CHECK_MONEY = 2

        public const val KEY_REASON = "key_reason"

        /**
         * onSuccess and onFailure compare several of these by string literal rather than by
         * constant, so each value must stay equal to its literal there; note GET_TASK_INFO_LIST's
         * value is "GET_TASK_INFO_LIST_TASK".
         */
        private const val GET_TASK_LIST_TASK = "GET_TASK_LIST_TASK"
        private const val GET_TASK_INFO_LIST = "GET_TASK_INFO_LIST_TASK"
        private const val TASK_addTaskFetch = "TASK_addTaskFetch"
        private const val TASK_receiveReward = "TASK_receiveReward"
        private const val TASK_appScreenLockReward = "TASK_fetchAppScreenLockReward"
        private const val TASK_watchAdReward = "TASK_watchAdReward"
        private const val TASK_REWARD_COIN = "TASK_REWARD_COIN"
        private const val GET_TAB_LIST_TASK = "GET_TAB_LIST_TASK"
        private const val GET_BUSINESS_INFO_TASK = "GET_BUSINESS_INFO_TASK"
    }
    /**
     * Built with this presenter, so its results arrive in onSuccess; the name "TaskHomeModel" is
     * handled there the same way as the task-list name.
     */
    private val taskHomeModel = TaskHomeModel(this)
    var mRewardCoinBean: TaskCoinListBean? = null

    /**
     * 查询任务优特权信息
     */
    fun updateBusinessInfoTask()
    {
        // No params and no burden; the response sends the todayPrivilege part of data to the view,
        // if it is not empty.
        sendRequest(GET_BUSINESS_INFO_TASK, UrlConfig.TaskApiUrls.BusinessInfoUrl, null, null, 200, "application/json; charset=utf-8")
    }

    /**
     * 领取任务金币奖励
     */
    fun rewardCoinsTask(taskId : String) {
        val param = mapOf("taskId" to taskId)
        // On success the view only gets showProgress; any non-zero code shows the server msg as a
        // toast.
        sendRequest(TASK_REWARD_COIN, UrlConfig.TaskApiUrls.TodayPrivilegeRewardUrl, param, null, 200, "application/json; charset=utf-8")
    }

    fun obtainTabListTask()
    {
        sendRequest(GET_TAB_LIST_TASK, UrlConfig.TaskApiUrls.TabsUrl, null, null, 200, "application/json; charset=utf-8")
    }
    fun obtainNewTaskListTask() {
        // -1 is not positive, so no Bundle is attached and the callback reports reason -1.
        this.obtainNewTaskListTask(-1)
    }
    fun obtainNewTaskListTask(updateReason: Int)
    {
        // 只有正数的刷新原因才随请求带上，回调时再取出
        var bundle = if (updateReason > 0) Bundle().also { it.putInt(KEY_REASON, updateReason)  } else null
        // Goes through TaskHomeModel instead of sendRequest, with the Bundle as burden so the
        // reason survives until onSuccess.
        taskHomeModel.fetchTaskPrefreCache(GET_TASK_LIST_TASK, UrlConfig.TaskApiUrls.TaskIndexUrl,  null, bundle, 200, "application/json; charset=utf-8")
    }

    fun addTaskFetch(taskId: String, params: Map<String, Any?>)
    {
        // The taskId travels only as burden and is handed back to onAddTaskFetch as a string, or
        // as "" if the burden is null.
        sendRequest(TASK_addTaskFetch, UrlConfig.TaskApiUrls.ReceiveRewardV2Url, params, taskId, 200, "application/json; charset=utf-8")
    }

    fun receiveReward(taskId: String) {
        val param = hashMapOf( Pair<String,Any>("taskId",taskId) )
        sendRequest(
            TASK_receiveReward,
            UrlConfig.TaskApiUrls.ReceiveRewardUrl,
            param,
            taskId,
            200,
            "application/json; charset=utf-8"
        )
    }

    fun fetchScreenReward(taskId: String) {
        // The request body has no taskId; it is kept only as burden for onReceiveReward. This is
        // the one call sent form-encoded.
        var param = hashMapOf( Pair<String,Any>("lockScreenStatus","1"))
        sendRequest(
            TASK_appScreenLockReward,
            UrlConfig.TaskApiUrls.ScreenRewardUrl,
            param,
            taskId,
            200,
            "application/x-www-form-urlencoded"
        )
    }

    fun fetchWatchAdReward() {
        // The same id string is sent in the body and used as burden.
        var param = hashMapOf( Pair<String,Any>("taskId","61"))
        sendRequest(
            TASK_watchAdReward,
            UrlConfig.TaskApiUrls.VideoAdsRewardUrl,
            param,
            "61",
            200,
            "application/json; charset=utf-8"
        )
    }

    fun fetchTaskPrefreCache() {
        taskHomeModel.fetchTaskPrefreCache()
    }

    fun obtainNewTaskShareInfoList(page :Int)
    {
        var params = HashMap<String, Any>()
        params["page"] = page
        // Page size is fixed at 6 items; the page number is passed through unchanged.
        params["size"] = 6
        sendRequest(GET_TASK_INFO_LIST, UrlConfig.TaskApiUrls.SearchTaskListUrl, params, null, 200, "application/json; charset=utf-8")
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?)
    {
        // Null when the view does not implement TaskViewContact, in which case every safe call
        // below is skipped without notice.
        val taskViewContact = this.view as? TaskViewContact
        // 任务列表请求及 TaskHomeModel 的缓存回调都走最后的任务列表解析
        if (!TextUtils.equals(taskName, "GET_TASK_LIST_TASK") && !TextUtils.equals(taskName, "TaskHomeModel")) {
            if (TextUtils.equals(taskName, "TASK_REWARD_COIN")) {
                try {
                    val jsonObject = JSONObject(response.body.toString())
                    // A code of 0 counts as success; a JSON parse error is only printed and the
                    // view is not told.
                    if (jsonObject.optInt("code") == 0) {
                        taskViewContact?.showProgress()
                        return
                    }
                    val msg = jsonObject.optString("msg")
                    DebugLog.d("NewTask", msg)
                    PromptManager.getInstance().showToast(this.context, msg)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

            } else if (TextUtils.equals(taskName, "GET_BUSINESS_INFO_TASK")) {
                try {
                    // data is read as text and parsed again to reach todayPrivilege; an empty
                    // value sends nothing to the view.
                    val todayPrivilege = JSONObject(JSONObject(response.body.toString()).optString("data")).optString("todayPrivilege")
                    if (!TextUtils.isEmpty(todayPrivilege)) {
                        taskViewContact?.updateNativeBusinessInfoTask(GsonUtils.fromJson(todayPrivilege, TaskCoinBean::class.java))
                        return
                    }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

            } else if (TextUtils.equals(taskName, "GET_TAB_LIST_TASK")) {
                // Not wrapped in try, so a parse exception leaves onSuccess; a null result gives
                // the view a null tab list.
                val tabResult = GsonUtils.fromJson<ServerDataResult<List<TaskTabBean>>>(response.body.toString(), object : TypeToken<ServerDataResult<List<TaskTabBean>>>() {

                }.type)
                taskViewContact?.updateNavigationTabListTask(tabResult?.data)
                return
            } else if (TextUtils.equals(taskName, "GET_TASK_INFO_LIST_TASK")) {
                // A parse failure leaves this null, and the callback below then receives a null
                // list rather than no call.
                var taskShareListInfoWrap: ServerDataResult<TaskShareListInfoWrap>? = null
                try {
                    taskShareListInfoWrap = GsonUtils.fromJson(response.body.toString(), object : TypeToken<ServerDataResult<TaskShareListInfoWrap>>() {
                        
                    }.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Share-list results go to TaskShareListCallback, not TaskViewContact; a view
                // without it gets nothing.
                val taskShareListCallback = this.view as? TaskShareListCallback
                if (taskShareListCallback != null) {
                    var arrayList: List<TaskShareListInfo>? = null
                    if (taskShareListInfoWrap != null && taskShareListInfoWrap.data != null) {
                        arrayList = taskShareListInfoWrap.data.videoRecommend
                    }
                    taskShareListCallback.onShareListFetch(arrayList)
                    return
                }
                return
            } else if (TextUtils.equals(taskName, "TASK_addTaskFetch")) {
                try {
                    val result = GsonUtils.fromJson<ServerDataResult<BbRewardGoldNode>>(response.body.toString(), object : TypeToken<ServerDataResult<BbRewardGoldNode>>() { 
                        
                    }.type)
                    if (result != null) {
                        // code is a string, so success means exactly "0"; any other code, a null
                        // result or an exception falls through to the failure callback below.
                        if (result.code == "0") {
                            taskViewContact?.onAddTaskFetch(true, burden?.toString() ?: "", result.data)
                            return
                        } else if (!TextUtils.isEmpty(result.msg)) {
                            Logger2.show(this.context, result.msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                taskViewContact?.onAddTaskFetch(false, burden?.toString() ?: "", null)
                return
            } else if (TextUtils.equals(TASK_receiveReward, taskName) || TextUtils.equals(TASK_appScreenLockReward, taskName)) {
                try {
                    // A null parse result makes gold.code throw, which the catch turns into a
                    // failure callback, so the view hears back on every path.
                    val gold = GsonWrapper.buildGson().fromJson<ServerDataResult<BbRewardGoldNode>>(response.body, object : TypeToken<ServerDataResult<BbRewardGoldNode>>() {
                        
                    }.type)
                    if (TextUtils.equals(gold.code, "0")) {
                        taskViewContact?.onReceiveReward(true, burden?.toString() ?: "", gold.data)
                        return
                    } else {
                        if (!TextUtils.isEmpty(gold.msg)) {
                            PromptManager.getInstance().showToast(this.context, gold.msg)
                        }
                        taskViewContact?.onReceiveReward(false, burden?.toString() ?: "", null)
                        return
                    }
                } catch (e: Exception) {
                    taskViewContact?.onReceiveReward(false, burden?.toString() ?: "", null)
                    return
                }

            } else if (TextUtils.equals(TASK_watchAdReward, taskName)) {
                // Success is judged by non-null data, so a "0" code with no data still reports
                // false.
                var rewardVideoAdNode: RewardVideoAdNode? = null
                try {
                    val result = GsonWrapper.buildDefault().fromJson<ServerDataResult<RewardVideoAdNode>>(response.body, object : TypeToken<ServerDataResult<RewardVideoAdNode>>() { 
                        
                    }.type)
                    if (TextUtils.equals(result.code, "0")) {
                        rewardVideoAdNode = result.data
                    } else if (!TextUtils.isEmpty(result.msg)) {
                        PromptManager.getInstance().showToast(this.context, result.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                taskViewContact?.onWatchAdFetch(rewardVideoAdNode != null, rewardVideoAdNode)
                return
            } else {
                return
            }
        }

        // Example: obtainNewTaskListTask(2) sends a Bundle holding 2, so reason is 2; with no
        // Bundle, reason is -1. A Bundle without the key yields Bundle.getInt's default 0.
        val reason = if (burden is Bundle) burden.getInt(KEY_REASON) else -1
        var taskBeanServerDataResult: ServerDataResult<TaskBean>? = null
        try {
            val parsed = GsonUtils.fromJson<ServerDataResult<TaskBean>>(response.body.toString(), object : TypeToken<ServerDataResult<TaskBean>>() {
                
            }.type)
            // Assigned before the config sync, so if the sync throws, the view still receives the
            // parsed data.
            taskBeanServerDataResult = parsed
            // 把任务配置同步到签到数据，并更新签到广告配置
            if (parsed.data.configs != null) {
                val signList = parsed.data.signList
                signList.configs = parsed.data.configs
                val checkInAds = signList.configs.checkInAds
                if (checkInAds != null) {
                    // Only a non-null value overwrites the stored check-in ads, so the previous
                    // setting is kept otherwise.
                    RedPacketConfiguration.getInstance().checkinAds = checkInAds
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val baseTaskViewContract = this.view as? BaseTaskViewContract
        // Called even after a parse failure, with null data, so the view can leave its loading
        // state.
        baseTaskViewContract?.updateTaskModuleList(taskBeanServerDataResult?.data, reason)
    }

    /**
     * Only the listed task names notify the view; failures of the tab list, business info, coin
     * reward and TaskHomeModel requests produce no callback.
     */
    override fun onFailure(taskName: String, exception: NetException, burden: Any?)
    {
        val taskViewContact = this.view as? TaskViewContact
        if (TextUtils.equals(taskName, "GET_TASK_LIST_TASK")) {
            val baseTaskViewContract = this.view as? BaseTaskViewContract
            // The reason from the burden is ignored here; failures always report -1.
            baseTaskViewContract?.updateTaskModuleList(null, -1)
        } else if (TextUtils.equals(taskName, "TASK_addTaskFetch")) {
            taskViewContact?.onAddTaskFetch(false, burden?.toString() ?: "", null)
        } else if (TextUtils.equals(TASK_receiveReward, taskName) || TextUtils.equals(TASK_appScreenLockReward, taskName)) {
            taskViewContact?.onReceiveReward(false, burden?.toString() ?: "", null)
        } else if (TextUtils.equals(taskName, "GET_TASK_INFO_LIST_TASK")) {
            // This request is sent with a null burden, so the view receives an empty string.
            taskViewContact?.showTaskInfoError(burden?.toString() ?: "")
        } else if (TextUtils.equals(TASK_watchAdReward, taskName)) {
            taskViewContact?.onWatchAdFetch(false, null)
        }
    }
}
