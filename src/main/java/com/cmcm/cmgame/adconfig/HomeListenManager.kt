/*
 * Reports Home-button presses by listening for the system broadcast that closes system dialogs and
 * checking its reason extra. registerReceiver must come before any press can be seen, and
 * unregisterReceiver pairs with it. The listener can be set at any time and is read only when a
 * broadcast arrives.
 */
package com.cmcm.cmgame.adconfig

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class HomeListenManager(context: Context) {

    private var context: Context? = context
    private var onHomeBtnPressListener: OnHomeBtnPressListener? = null
    private val homeBtnReceiver = HomeBtnReceiver()
    interface OnHomeBtnPressListener {
        fun onHomeBtnPress()
    }

    companion object {
        const val SYSTEM_DIALOG_REASON_KEY = "reason"
        /**
         * Only this reason value triggers the listener; other reasons for closing dialogs are
         * ignored.
         */
        const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
    }

    /**
     * 注册广播接收者
     */
    fun registerReceiver() {
        context?.registerReceiver(
            homeBtnReceiver,
            IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        )
    }

    /**
     * 设置HOME按键监听接口
     */
    fun setOnHomeBtnPressListener(onHomeBtnPressListener: OnHomeBtnPressListener) {
        this.onHomeBtnPressListener = onHomeBtnPressListener
    }

    /**
     * 注销广播接收者
     */
    fun unregisterReceiver() {
        // Android throws IllegalArgumentException if this receiver is not registered, so call this
        // only after registerReceiver.
        context?.unregisterReceiver(homeBtnReceiver)
    }

    inner class HomeBtnReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            execReceive(intent)
        }
    }

    private fun execReceive(intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.action
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
            val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
            if (SYSTEM_DIALOG_REASON_HOME_KEY == reason) {
                onHomeBtnPressListener?.onHomeBtnPress()
            }
        }
    }
}
