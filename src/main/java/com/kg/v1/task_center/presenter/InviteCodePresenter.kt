/*
 * Fetches a jump configuration when the user confirms. Based on the reply, it either sends the
 * user to the invite-code binding page or fills the current page with the reply's texts. onSuccess
 * saves isBusiness and taskId in fields. overCenter later reads taskId to build its web jump URL,
 * so it depends on a successful load first. Until then taskId is empty. A network failure closes
 * the screen, while a non-zero reply code only shows its message.
 */
package com.kg.v1.task_center.presenter

import android.content.Context
import android.text.TextUtils
import com.mirovex.mvp.AbsManagePresenter
import com.kg.v1.friends.user.base.UserBaseSwipeActivity
import com.kg.v1.task_center.TaskJump
import app.api.UrlConfig.TaskApiUrls
import contract.InviteCodeViewContact
import app.taskcenter.invite.InviteCodeBindFragment
import app.toast.ToastUtils
import org.json.JSONObject
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse

class InviteCodePresenter(context: Context, baseView: InviteCodeViewContact) :
    AbsManagePresenter<InviteCodeViewContact>(context, baseView) {

    private var mTagUrlJumpConfig = "get_url_jump_config"

    private var mIsBusiness = false
    private var mTaskId = ""

    fun onConfirmClick() {
        view.showProgress()
        //获取配置
        cancelRequest(mTagUrlJumpConfig)
        sendRequest(
            mTagUrlJumpConfig,
            TaskApiUrls.JumpConfigUrl,
            null,
            null,
            200,
            "application/json; charset=utf-8"
        )
    }

    fun overCenter(isUseInviteCode: Boolean) {
        // For example, taskId 42 and isUseInviteCode false give taskId=42&overCenter=1.
        val overCenter = if (isUseInviteCode) 0 else 1
        val activity = view?.getContextActivity()
        val jumpUrl =
            "bobo://bb.web/app?page=200&taskId=$mTaskId&overCenter=$overCenter"
        TaskJump.jumpUrl(activity, jumpUrl, false, null, true)
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, extra: Any?) {
        val res = JSONObject(response.body)
        val code = res.optInt("code")
        if (code == 0) {
            val data = res.optJSONObject("data")
            mIsBusiness = data.optBoolean("isBusiness")
            mTaskId = data.optString("taskId")
            val title = data.optString("title")
            val buttonText = data.optString("buttonText")
            val bottomText = data.optString("bottomText")
            view.getContextActivity()?.apply {
                runOnUiThread {
                    view.hideProgress()
                    // A business account, or a reply with an empty taskId, skips this page. The
                    // screen closes and the bind page opens with no arguments.
                    if (mIsBusiness || TextUtils.isEmpty(mTaskId)) {
                        view.finishActivity()
                        UserBaseSwipeActivity.startPageForClass(
                            view.getContextActivity()!!,
                            InviteCodeBindFragment::class.java,
                            null
                        )
                    } else {
                        // The texts are filled in first, and showContent then reveals the page
                        // with them in place.
                        view.setBottomText(bottomText)
                        view.setButtonText(buttonText)
                        view.setTitle(title)
                        view.showContent()
                    }
                }
            }
        } else {
            // A non-zero code shows data-free msg as a toast and keeps the page open.
            view.getContextActivity()?.apply {
                runOnUiThread {
                    view.hideProgress()
                    ToastUtils.showFormatted(res.optString("msg"))
                }
            }
        }
    }

    /**
     * Any network failure closes the screen after hiding progress, with no message to the user.
     */
    override fun onFailure(taskName: String, exception: NetException, extra: Any?) {
        view.getContextActivity()?.apply {
            runOnUiThread {
                view.hideProgress()
                view.finishActivity()
            }
        }
    }


}
