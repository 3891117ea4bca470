/*
 * Routes taps on task-center banners and task entries to the screen each one needs.
 * startTaskAction first sends unverified users to login unless the task sets notLogin. It then
 * handles a few task ids with their own flows: phone binding, reader policy, image share and the
 * reader page. Tasks that match none of these, and every banner, go through jumpUrl. jumpUrl can
 * repeat the login check before handing the URL and any extras to SchemeJumpHelper.
 */
package com.kg.v1.task_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import app.reader.ReaderManager
import app.taskcenter.invite.ReaderPolicy
import mine.MineServiceProxy
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v3.model.taskcenterbean.BannerBean
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import com.kg.v1.ads.utils.SchemeJumpHelper
import com.kg.v1.friends.user.base.UserBaseSwipeActivity
import com.kg.v1.redpacket.RedPacketLoginActivity
import com.kg.v1.share.ShareBean
import kotlin.jvm.JvmStatic
import video.yixia.tv.bbuser.account.UserBindPhoneDialogActivity
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.utils.IntentUtils

object TaskJump {

    /**
     * Task ids are compared as exact strings against TaskNodeBean.taskId in startTaskAction's when
     * block.
     */
    const val taskIdBindPhone = "2"
    const val taskIdGeLogin = "3"
    const val taskIdShareIncome = "15"
    const val taskIdNoReward = "21"
    const val taskIdReadPage = "55"

    const val taskCode7 = "7"
    const val taskCode45 = "45"
    const val taskCode46 = "46"
    const val taskCode61 = "61"
    const val taskCode75 = "75"
    const val taskCode77 = "77"
    const val taskCode76 = "76"
    const val taskCode96 = "96"
    const val taskCode165 = "165"
    const val taskCode221 = "221"
    const val taskCode1013 = "1013"
    const val taskCodeEmpty = ""


    @JvmStatic
    fun startBannerAction(activity: Activity?, bannerBean: BannerBean?) {
        // Banners pass checkIfLogin as false, so they open even for unverified users; a null
        // activity or URL makes jumpUrl do nothing.
        jumpUrl(activity, bannerBean?.jumpUrl, false)
    }

    @JvmStatic
    fun startTaskAction(activity: Activity?, mTaskNodeBean: TaskNodeBean?) {
        if (activity == null || mTaskNodeBean == null) {
            return
        }
        val kgUserInfo = KgUserInfo.getInstance()
        // A task with notLogin set skips this gate; for example, isVerified false with notLogin
        // true still reaches the dispatch below.
        if (!kgUserInfo.isVerified && !mTaskNodeBean.notLogin) {
            RedPacketLoginActivity.start(activity, false, 6, null)
            return
        } else {

            when (mTaskNodeBean.taskId) {
                taskIdBindPhone -> {
                    // The binding dialog opens only for status 0; every other status still returns
                    // here, so this task never reaches the URL jump.
                    if (mTaskNodeBean.status == 0) {
                        val intent = Intent(activity, UserBindPhoneDialogActivity::class.java)

                        val bundle = Bundle()
                        bundle.putBoolean("byRedPacket", true)
                        intent.putExtras(bundle)
                        // The request code lets the calling activity pick out this result in
                        // onActivityResult.
                        IntentUtils.safeStartActivityForResult(activity, 0x25, intent)

                    }
                    return
                }
                taskIdGeLogin -> {
                    // The reader policy only starts for a FragmentActivity; any other activity
                    // gets no action, yet the branch still returns.
                    if (activity is FragmentActivity) {
                        ReaderPolicy.start(activity, false)
                    }

                    return
                }
                taskIdShareIncome -> {
                    val shareBean = ShareBean()
                    shareBean.shareStyle = "img"
                    shareBean.shareType = 4
                    shareBean.uid = KgUserInfo.getInstance().userId
                    // The task's jumpURL serves both as the shared image and as the web link.
                    shareBean.shareImageUrl = mTaskNodeBean.jumpURL
                    shareBean.shareWebUrl = mTaskNodeBean.jumpURL
                    shareBean.from = 35
                    MineServiceProxy.getInstance().createShareHelper(activity, 0, shareBean)
                    StatisticsReporter.getInstance().reportShareClick(shareBean, "")

                    return
                }
                // This task id ends with no action, even for logged-in users.
                taskIdNoReward -> {
                    return
                }
                taskIdReadPage -> {
                    val bundle = Bundle()
                    // key_Received is true only when status is 2.
                    bundle.putBoolean("key_Received", mTaskNodeBean.status == 2)
                    ReaderManager.getInstance().start(activity, bundle)
                    return
                }
                else -> {
                }
            }

            // Only tasks whose type is not "app" reach the URL jump, and a null type counts as not
            // "app"; "app" tasks end here with no action.
            if (mTaskNodeBean.type != "app") {

                val args = Bundle()
                // The task is attached as a parcelable extra only while its status is 0.
                if (mTaskNodeBean.status == 0) {
                    args.putParcelable("_extra_taskRequirement", mTaskNodeBean)
                }
                // The login check is requested only when notLogin is false, which repeats the gate
                // above for those tasks.
                jumpUrl(activity, mTaskNodeBean.jumpURL, !mTaskNodeBean.notLogin, args)
            }
        }
    }

    @JvmStatic
    private fun isReadUrlJump(bean: TaskNodeBean): Boolean {
        return TextUtils.equals(bean.type, "read")
    }

    @JvmStatic
    fun jumpUrl(activity: Activity?, url: String?, checkIfLogin: Boolean = true, extra: Bundle? = null, forceToBack: Boolean = false) {
        if (activity == null || url == null) {
            return

        }
        if (checkIfLogin) {
            val kgUserInfo = KgUserInfo.getInstance()
            if (!kgUserInfo.isVerified) {
                // An unverified user gets the login screen instead, and the URL is not kept for
                // later.
                RedPacketLoginActivity.start(activity, false, 6, null)

                return
            }
        }
        SchemeJumpHelper.openUrlWithBackPost(activity, url, extra, forceToBack)

    }
}
