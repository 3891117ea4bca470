/*
 * Shows a red-packet channel popup as a dialog fragment built on RedPacketEntranceDialog, which
 * supplies the coin node, report fields and base click handling. After the base class binds the
 * views, the confirm button is set up from the node's button text. Tapping it either starts a
 * login flow or opens the node's jump URL in a web view and closes the dialog. The companion's
 * show adds the fragment under a fixed tag unless a visible one already exists.
 */
package com.kg.v1.redpacket

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.kg.v1.model.ICoinNode
import com.kg.v1.model.RedPacketNode
import com.kg.v1.webview.WebViewLauncher
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.utils.StringUtils

class RedPacketChannelDialog<T : ICoinNode> : RedPacketEntranceDialog<T>(), View.OnClickListener {

    protected override fun getLayoutId(): Int {
        return R.layout.ui_redpacket_channel_dialog
    }

    /**
     * The base bindViews runs first so that coinNode is available. The confirm button only gets
     * set up when coinNode is a RedPacketNode.
     */
    protected override fun bindViews(view: View?) {
        super.bindViews(view)
        coinNode?.let {
            val node = (coinNode as? RedPacketNode)
            node?.let {
                // The button shows only for non-empty text: a btnText of "" or null hides it with
                // GONE, but the click listener is still attached below.
                if (coinNode is RedPacketNode && !TextUtils.isEmpty((it as RedPacketNode).btnText)) {
                    this.requireView().findViewById<TextView>(R.id.btn_confirm).text = (it as RedPacketNode).btnText
                    this.requireView().findViewById<TextView>(R.id.btn_confirm).visibility = View.VISIBLE
                } else {
                    this.requireView().findViewById<TextView>(R.id.btn_confirm).visibility = View.GONE
                }
                this.requireView().findViewById<TextView>(R.id.btn_confirm).setOnClickListener(this)
            }
        }
    }

    override fun onClick(view: View?) {
        // The base click handling runs before this method checks for the confirm button.
        super.onClick(view)
        if (view != null) {
            if (view?.id == R.id.btn_confirm) {
                // An unverified user is sent to login and the click is reported with last argument
                // "1". A verified user's click is reported with "2".
                if (!KgUserInfo.getInstance().isVerified) {
                    // 未登录
                    RedPacketManager.getInstance().startLoginWithAction(activity, null, if (autoOpen) "0" else "1", 302, loginSource)
                    reportClick(StringUtils.maskNull(urlId), fromSource, popupType, "1", "1")
                } else {
                    // 已登录
                    reportClick(StringUtils.maskNull(urlId), fromSource, popupType, "1", "2")
                    WebViewLauncher.Builder(context)
                            .setUrl(coinNode!!.getJumpUrl())
                            .setFromSource(302)
                            .setCacheEnabled(false)
                            .setBusinessType(4)
                            .build().start()
                    // Allowing state loss keeps the dismiss from throwing if the activity has
                    // already saved its state.
                    dismissAllowingStateLoss()
                }
            }
        }

    }

    protected override fun shouldUseLocalBackground(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        private const val TAG = "RedPacketChannelDialogActivity"
        fun show(activity: Activity, bundle: Bundle?) {
            try {
                val supportFragmentManager = (activity as FragmentActivity).supportFragmentManager
                val red_packet: Fragment? = supportFragmentManager.findFragmentByTag(RedPacketChannelDialog.TAG)
                // If a fragment with this tag exists but is not visible, a new instance is still
                // added under the same tag.
                if (red_packet == null || !red_packet.isVisible) {
                    val red_packetDialogFragment = RedPacketChannelDialog<ICoinNode>()
                    if (bundle != null) {
                        // When bundle is null, the new dialog gets no arguments.
                        red_packetDialogFragment.arguments = bundle
                    }
                    supportFragmentManager
                            .beginTransaction()
                            .add(red_packetDialogFragment, RedPacketChannelDialog.TAG)
                            .commitAllowingStateLoss()
                }

            } catch (e: IllegalStateException) {
                // An IllegalStateException from the transaction is only printed, so the dialog is
                // not shown.
                e.printStackTrace()
            }

        }
    }
}
