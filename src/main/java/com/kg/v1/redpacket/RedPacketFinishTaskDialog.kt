/*
 * Activity used as a dialog host. show() starts it with the caller's bundle. onCreate then adds a
 * RedPacketRewardNewDialog fragment, using those same intent extras as its arguments, to an empty
 * container with bottom enter and exit animations.
 */
package com.kg.v1.redpacket

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mirovex.base.BaseFragmentActivity

import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.utils.IntentUtils

/**
 * @discription 拆红包看广告弹窗
 */
class RedPacketFinishTaskDialog : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bb_dialog_empty_container)
        // Runs only on first creation. After recreation, the fragment manager restores the
        // existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showRewardDialog()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    private fun showRewardDialog() {
        // commitAllowingStateLoss lets the transaction go ahead even if the activity's state has
        // already been saved.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit)
            .add(R.id.fragment_content_container, RedPacketRewardNewDialog().apply {
                arguments = intent.extras
            })
            .commitAllowingStateLoss()
    }

    companion object {
        fun show(context: Context?, bundle: Bundle) {
            // A null context means nothing is started.
            context?.let {
                val intent = Intent().apply {
                    setClass(it, RedPacketFinishTaskDialog::class.java)
                    putExtras(bundle)
                }
                IntentUtils.safeStartActivity(it, intent)
            }
        }
    }
}
