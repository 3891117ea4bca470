/*
 * Presenter for a search task: it fetches recommended search content and reports how long the task
 * was run. Both go through sendRequest, tagged TAG_RECOMMAND or TAG_RECORD, and the inherited
 * onSuccess/onFailure route responses by that tag. triggerTime is the only state:
 * startTrigger(true) stamps it, and startTrigger(false) reports the elapsed seconds and clears it.
 * onDetach also clears it, so a stop after detaching sends nothing.
 */
package com.kg.v1.task_center.presenter

import android.content.Context
import android.text.TextUtils
import app.api.UrlConfig
import app.taskcenter.BaiduSearchContract
import app.taskcenter.BaiduSearchRecommendContract
import app.toast.ToastUtils
import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.BaiduSeachInfo
import com.google.gson.reflect.TypeToken
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils
import video.yixia.tv.lab.logger.DebugLog

/**
 *
 * 百度搜索presenter
 */
class BaiduSearchPresneter(context: Context, baseView: BaiduSearchRecommendContract) :
    AbsManagePresenter<BaiduSearchRecommendContract>(
        context, baseView
    ) {

    /**
     * Zero means no timing is in progress.
     */
    private var triggerTime: Long = 0

    companion object {
        private const val TAG = "BaiduSearchPresneter"
        private const val TAG_RECOMMAND = "BaiduSearchPresneter_recommand"
        private const val TAG_RECORD = "BaiduSearchPresneter_record"
    }

    /**
     * 获取百度搜索推荐任务
     */
    fun loadRecommand(isloadData: Boolean) {
        val map = HashMap<String, Any?>()
        // isloadData picks type 0 or 1 and is also passed as the request burden, which the
        // callbacks cast back to Boolean for the view.
        map["type"] = if (isloadData) 0 else 1
        sendRequest(
            TAG_RECOMMAND,
            UrlConfig.TaskApiUrls.SearchTaskListUrl,
            map,
            isloadData,
            200,
            "application/json; charset=utf-8"
        )
    }

    /**
     * 开始/结束 任务计时
     * @param start 是否是开始计时（true:开始，false：结束）
     */
    fun startTrigger(start: Boolean) {
        if (start) {//开始计时
            triggerTime = System.currentTimeMillis()
        } else {//结束计时并上报时长
            // A stop without a prior start, or a second stop, sends nothing because the field is
            // already zero.
            if (triggerTime > 0) {//有时间
                val map = HashMap<String, Any?>()
                // Integer division truncates, so 59999 ms is reported as 59.
                map["duration"] = (System.currentTimeMillis() - triggerTime) / 1000
                DebugLog.d("${TAG}_time", "time = ${map["duration"]}")
                // The field is cleared before the request, so a repeated stop cannot report the
                // same interval twice.
                triggerTime = 0
                sendRequest(
                    TAG_RECORD,
                    UrlConfig.TaskApiUrls.SearchTaskRecordUrl,
                    map, null,
                    200,
                    "application/json; charset=utf-8"
                )
            }
        }
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
        when (taskName) {
            TAG_RECOMMAND -> {//百度搜索推荐内容
                // The first argument stays true even when parsing fails or the code isn't "0", in
                // which case the view gets null data. Only onFailure passes false.
                val type = object : TypeToken<ServerDataResult<BaiduSeachInfo>>() {}.type
                val dataResult = GsonUtils.fromJson<ServerDataResult<*>>(
                    response.body.toString(),
                    type
                ) as ServerDataResult<BaiduSeachInfo>?
                if (dataResult == null || !TextUtils.equals("0", dataResult.getCode())) {
                    view?.onFetchRecommendInfo(true, null, burden as Boolean)
                } else {
                    view?.onFetchRecommendInfo(true, dataResult.getData(), burden as Boolean)
                }
            }
            TAG_RECORD -> {//任务时长上报返回
                val type = object : TypeToken<ServerDataResult<BaiduSeachInfo>>() {}.type
                val dataResult = GsonUtils.fromJson<ServerDataResult<*>>(
                    response.body.toString(),
                    type
                ) as ServerDataResult<BaiduSeachInfo>?
                if (dataResult != null) {
                    if (TextUtils.equals(dataResult.getCode(), "0")) {//成功时
                        (view as? BaiduSearchContract)?.onRecordSuccess(dataResult.getData())
                    }
                    // A non-"0" code with an empty message, or an unparsable body, produces no
                    // feedback.
                    if (!TextUtils.equals(dataResult.getCode(), "0")
                        && !TextUtils.isEmpty(dataResult.getMsg())
                    ) {//上报失败，且有提示语时
                        ToastUtils.showFormatted(dataResult.getMsg())
                    }
                }
            }
        }
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        when (taskName) {
            TAG_RECOMMAND -> {
                // A network-level failure passes false, which lets the view tell it apart from a
                // server reply carrying no data.
                view?.onFetchRecommendInfo(false, null, burden as Boolean)
            }
            TAG_RECORD -> {
                // Failed duration reports show a fixed message and are not retried.
                ToastUtils.showFormatted("任务时长上报失败")
            }
        }
    }

    /**
     * 重置任务计时
     */
    fun onDetach() {
        // Clearing the start time means a later startTrigger(false) reports nothing.
        triggerTime = 0
    }
}
