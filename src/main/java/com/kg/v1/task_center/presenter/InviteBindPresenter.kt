/*
 * Sends an invite code with a device token to the master-add endpoint, then turns the JSON reply
 * into either a success page or an error toast. bindInviteCode shows progress and sends the
 * request, and the base presenter then calls onSuccess or onFailure. Each outcome hides progress
 * on the activity's UI thread and reports a state through statisticFailedLog. A reply counts as a
 * success only when the top-level code is 0 and data.ret is not -1. In that case a
 * RewardTaskStatusEvent is posted, the reply's data fields go to InviteCodeSuccessFragment, and
 * the current screen closes.
 */
package com.kg.v1.task_center.presenter

import android.content.Context
import android.os.Bundle
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.mvp.AbsManagePresenter
import com.kg.v1.eventbus.RewardTaskStatusEvent
import com.kg.v1.friends.user.base.UserBaseSwipeActivity
import app.api.UrlConfig.TaskApiUrls
import contract.InviteCodeBindViewContact
import app.taskcenter.invite.InviteCodeSuccessFragment
import app.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse

class InviteBindPresenter(context: Context, baseView: InviteCodeBindViewContact) : AbsManagePresenter<InviteCodeBindViewContact>(context, baseView) {
    
    /**
     * Request tag that ties bindInviteCode's call to the replies passed back under taskName.
     */
    private var mTagUrlMasterAdd = "post_url_master_add"


    fun bindInviteCode(masterCode: String, deviceToken: String?) {
        view.showProgress()
        val params = mapOf("masterCode" to masterCode, "deviceToken" to deviceToken)
        // deviceToken may be null and is put into the parameter map unchanged; the body is
        // declared as JSON.
        sendRequest(mTagUrlMasterAdd, TaskApiUrls.MasterAddUrl, params, null, 200, "application/json; charset=utf-8")
    }


    override fun onSuccess(taskName: String, response: NetResponse<String>, extra: Any?) {
        val json = JSONObject(response.body)
        if (json.optInt("code") == 0) {
            val dataJson = json.optJSONObject("data")
            val desc = dataJson.optString("desc")
            val backIcon = dataJson.optString("backIcon")
            val buttonText = dataJson.optString("buttonText")
            val bottomText = dataJson.optString("bottomText")
            val activity = view.contextActivity
            // All view work runs in this runnable. If the view has no activity, progress stays
            // visible and no page or toast appears.
            if (activity != null) activity.runOnUiThread(Runnable {
                view.hideProgress()
                val ret = dataJson.optInt("ret")
                // For example, a ret of 0 or 1 takes this branch; only -1 shows data.msg.
                if (ret != -1){
                    //只有-1是失败的
                    EventBus.getDefault().post(RewardTaskStatusEvent())
                    val bundle = Bundle()
                    bundle.putString("desc", desc)
                    bundle.putString("backIcon", backIcon)
                    bundle.putString("buttonText", buttonText)
                    bundle.putString("bottomText", bottomText)
                    UserBaseSwipeActivity.startPageForClass(view.contextActivity!!, InviteCodeSuccessFragment::class.java, bundle)
                    view.finishActivity()
                    // Reports state 0 here, so the report is made only after the success page has
                    // been started.
                    statisticFailedLog(0)
                }else{
                    statisticFailedLog(2)
                    ToastUtils.showFormatted(dataJson.optString("msg"))
                }

            })
        } else {
            // The report is made before the activity check, so it is sent even when no toast can
            // be shown.
            statisticFailedLog(2)
            val activity = view.contextActivity
            if (activity != null) activity.runOnUiThread {
                view.hideProgress()
                ToastUtils.showFormatted(json.optString("msg"))
            }
        }
    }

    /**
     * A network failure hides progress and reports state 2, but it shows no message and leaves the
     * page open.
     */
    override fun onFailure(taskName: String, exception: NetException, extra: Any?) {
        statisticFailedLog(2)
        val activity = view.contextActivity
        if (activity != null) activity.runOnUiThread {
            view.hideProgress()
        }
    }

    /*
    state
    0:成功
    2:系统异常
     */
    fun statisticFailedLog(state:Int){
        // Every report uses event red_in_h5_click with from 1 and btnFrom 0; only the state value
        // changes between calls.
        val map: MutableMap<String, String> = HashMap()
        map["from"] = "1"
        map["btnFrom"] = "0"
        map["state"] = state.toString()
        StatisticsReporter.reportEventWithMap("red_in_h5_click",map)
    }


}
