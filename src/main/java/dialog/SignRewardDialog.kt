package dialog

import android.app.Activity
import android.os.Bundle

import com.kg.v1.redpacket.RedPacketOpenTreasureDialog
import com.mirovex.v3.model.taskcenterbean.TaskBean

/**
 * The task center's sign reward: RedPacketOpenTreasureDialog in its sign-reward form (from 4,
 * type 9), which shows today's reward from the TaskBean and offers the sign list's reward video
 * with the check-in ad slots.
 */
object SignRewardDialog {

    /**
     * [adSource] is the ad page of the sign list (132), which names the dialog's tag; [popFor]
     * goes to the dialog as "pop_for".
     */
    @JvmStatic
    fun show(activity: Activity, adSource: Int, popFor: Int, checkin: TaskBean?) {
        val bundle = Bundle()
        bundle.putInt("from", 4)
        bundle.putInt("type", 9)
        bundle.putInt("pop_for", popFor)
        bundle.putParcelable("data", checkin)
        RedPacketOpenTreasureDialog.show(activity, bundle, "SignRewardDialog$adSource")
    }
}
