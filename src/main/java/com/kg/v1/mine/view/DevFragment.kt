/*
 * Developer screen with three text fields, each paired with a button. The video and user buttons
 * build a fixed scheme URL from the typed id, and the third button sends the typed text unchanged.
 * All three pass their result to doScheme, which hands it to SchemeJumpHelper together with the
 * hosting activity. Empty input is ignored, so no jump happens. The title bar's back icon is shown
 * and closes the activity.
 */
package com.kg.v1.mine.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.lanveto.player.R
import com.mirovex.base.BaseBoboFragment
import com.kg.v1.ads.utils.SchemeJumpHelper
import kotlinx.android.synthetic.main.bb_dev_layout.*

class DevFragment : BaseBoboFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = activity?.window
        window?.run {
            // Keeps the keyboard hidden when the screen opens. When the keyboard does appear, the
            // window pans instead of resizing, so the layout stays the same size.
            val mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            setSoftInputMode(mode)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bb_dev_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bb_dev_action_play_btn.setOnClickListener {
            val edit = bb_dev_input_videoId_et
            val videoId = edit.text.toString()
            if (!TextUtils.isEmpty(videoId)) {
                // The text is appended as is, with no encoding. For example, input 123 gives a URL
                // ending in vid=123.
                val scheme = "taott://bb.web/v?vid=$videoId"
                doScheme(scheme)
            }
        }
        bb_dev_action_user_btn.setOnClickListener {
            val edit = bb_dev_input_userId_et
            val atomId = edit.text.toString()
            if (!TextUtils.isEmpty(atomId)) {
                val scheme = "taott://bb.web/t?id=$atomId"
                doScheme(scheme)
            }
        }
        bb_dev_action_scheme_btn.setOnClickListener {
            val edit = bb_dev_input_scheme_et
            val scheme = edit.text.toString()
            // Here the whole typed text is used as the scheme, with nothing added.
            if (!TextUtils.isEmpty(scheme)) {
                doScheme(scheme)
            }
        }
        val titleBackImg = view.findViewById<ImageView>(R.id.title_back_img)
        titleBackImg.visibility = View.VISIBLE
        titleBackImg.setOnClickListener {
            activity?.finish()
        }
        view.findViewById<TextView>(R.id.title).text = "便捷入口"
    }

    private fun doScheme(scheme: String) {
        // Passes the hosting activity, which is null once the fragment is detached. The last
        // argument is always -1.
        SchemeJumpHelper.doSchemeJump(activity, scheme, -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
