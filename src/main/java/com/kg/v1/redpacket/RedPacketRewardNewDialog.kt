package com.kg.v1.redpacket

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.kg.v1.model.BbRewardGoldNode
import com.mirovex.v3.model.commmon.ICommonRewardBean

import video.yixia.tv.bbfeedplayer.R

/**
 * The reward dialog shown after a task paid out (a treasure opened, a sign-in, a reward video, a
 * web page's reward): the coins won ("data": an ICommonRewardBean or a BbRewardGoldNode), its
 * button, and the ad under it (RedPacketFinishAdvView). Shown on the activity's fragments under
 * the tag "RedPacketRewardNewDialog" (MainActivity closes it on back), or in its own page,
 * RedPacketFinishTaskDialog, where the context holds no fragments.
 */
class RedPacketRewardNewDialog : DialogFragment(), View.OnClickListener {

    private var advView: RedPacketFinishAdvView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_task)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated in the activity itself: the ad view under the reward takes its context as the
        // activity its ads live in.
        val view = inflater.cloneInContext(requireActivity()).inflate(R.layout.red_packet_reward_new_dialog, container, false)
        val data: Parcelable? = arguments?.getParcelable("data")
        var reward: String? = null
        var title: String? = null
        var button: String? = null
        if (data is ICommonRewardBean) {
            reward = data.reward
            title = data.title
            button = data.btnTxt
        } else if (data is BbRewardGoldNode) {
            reward = data.rewardText
            title = data.title
            button = data.buttonText
        }
        view.findViewById<TextView>(R.id.id_reward_dialog_title).text =
                if (TextUtils.isEmpty(title)) getString(R.string.red_packet_reward_dialog_title) else title
        view.findViewById<TextView>(R.id.id_reward_dialog_coin).text =
                getString(R.string.red_packet_reward_dialog_coin, reward ?: "0")
        val action = view.findViewById<TextView>(R.id.id_reward_dialog_action)
        action.text = if (TextUtils.isEmpty(button)) getString(R.string.red_packet_reward_dialog_button) else button
        action.setOnClickListener(this)
        view.findViewById<View>(R.id.id_reward_dialog_close).setOnClickListener(this)
        advView = view.findViewById(R.id.id_reward_dialog_adv)
        advView?.apply {
            setDialog(this@RedPacketRewardNewDialog)
            setRewardBean(data as? ICommonRewardBean)
            setDialogType(arguments?.getInt("type", 1)?.toString())
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        advView?.resume()
    }

    override fun onPause() {
        super.onPause()
        advView?.pause()
    }

    override fun onDestroyView() {
        advView?.destroy()
        advView = null
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        closeDialog()
    }

    /** Closes the dialog, or its own page when it was shown in one. */
    fun closeDialog() {
        if (showsDialog) {
            dismissAllowingStateLoss()
        } else {
            activity?.finish()
        }
    }

    companion object INSTANCE {
        const val TAG = "RedPacketRewardNewDialog"

        /**
         * Shows the reward for [from] (the caller's name, for the logs). [newPage] opens it in its
         * own page; so does a context that holds no fragments.
         */
        @JvmStatic
        @JvmOverloads
        fun show(context: Context?, bundle: Bundle, from: String, newPage: Boolean = false) {
            val activity = context as? FragmentActivity
            if (newPage || activity == null || activity.isFinishing) {
                RedPacketFinishTaskDialog.show(context, bundle)
                return
            }
            bundle.putString("dialogFrom", from)
            val dialog = RedPacketRewardNewDialog()
            dialog.arguments = bundle
            activity.supportFragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss()
        }
    }
}
