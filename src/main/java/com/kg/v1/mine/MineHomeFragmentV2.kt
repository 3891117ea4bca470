/*
 * Shows the signed-in user's own home page on top of UserHomeFragment, with page_show logging and
 * popups that are skipped while adolescent-mode monitoring is on. Creation, visibility changes and
 * resume all ask MineCommonController.resolvePopupType. showMineDialog runs at most once per
 * fragment instance. Resume may load a table-screen ad into ad_icon_view, and any adolescent-mode
 * event hides that view.
 */
package com.kg.v1.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import flavors.FlavorsManager
import com.lanveto.player.R
import com.app.v1.deliver.EventBuilder
import com.kg.v1.ads.view.screen_table.AdTableScreenFloatView
import com.kg.v1.eventbus.UpdateFollow
import com.kg.v1.mine.presenters.MineCommonController
import com.kg.v1.redpacket.RedPacketConfiguration
import app.adolescent.AdolescentModeHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import adolescentevent.AdolescentModeEvent
import video.yixia.tv.bbuser.extra.KgUserInfo

/**
 * 个人主页
 *
 */
class MineHomeFragmentV2 : UserHomeFragment() {

    /**
     * mine对话框是否已经显示 每次进入后 只允许显示一次
     */
    private var isMineDialogHasShowed = false
    /**
     * Built in onCreate from the host activity and null before that, so every call goes through
     * safe access.
     */
    private var mCommonController: MineCommonController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached when onCreate runs.
        mCommonController = MineCommonController(activity!!)

        // Only a fresh creation logs page_show and tries the dialog, while a restore from saved
        // state skips both.
        if (savedInstanceState == null) {
            KgUserInfo.getInstance().setInitialized()
            val event = EventBuilder()
                .setEventName("page_show")
            event.addParam("page", 4.toString()).send()
            showMineDialog()
        }
    }

    override fun addFragmentSources(adapter: UserHomeFragment.FragmentAdapter) {
        adapter.addFromSource(244)
        adapter.addFromSource(245)
    }

    override fun onResume() {
        super.onResume()
        if (!AdolescentModeHelper.getInstance().isMonitoringEnabled) {
            val result = mCommonController?.resolvePopupType(
                    activity, isForeground)
            // Only result 4 loads the ad, and if the fragment has no view, null is passed in place
            // of the ad view.
            if (result == 4) {
                mCommonController?.loadTableScreenAd(activity,
                        view?.findViewById<AdTableScreenFloatView>(R.id.ad_icon_view))

            }
        }
    }



    override fun applyFollowUpdate(updateFollow: UpdateFollow) {
        super.applyFollowUpdate(updateFollow)
        targetUser?.let {
            it.stats?.let { stats ->
                if (!TextUtils.equals(updateFollow.uid, targetUser?.userId)) {
                    stats.followNum += if (updateFollow.follow == 1) 1 else -1
                }
                updateStats()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdolescentModeStatusChanged(event: AdolescentModeEvent?) {
        // Runs for every event, null included, and requireView throws if the fragment has no view.
        requireView().findViewById<AdTableScreenFloatView>(R.id.ad_icon_view).apply {
            visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // mIsCreated keeps the dialog from being tried before creation.
        if (isVisibleToUser && mIsCreated) {
            showMineDialog()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isForeground && !hidden) {
            val event = EventBuilder()
                    .setEventName("page_show")
            event.addParam("page", 4.toString())
                    .send()
        }
    }


    private fun showMineDialog() {
        if (!AdolescentModeHelper.getInstance().isMonitoringEnabled && !isMineDialogHasShowed) {
            val result = mCommonController?.resolvePopupType(
                    activity, true)
            if (result == 2 && !KgUserInfo.getInstance().isVerified) {
                RedPacketConfiguration.getInstance().fetchPointConfig()
            }
            // Set even when no point config is fetched, so this instance never tries again.
            isMineDialogHasShowed = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): MineHomeFragmentV2 {
            val instance = MineHomeFragmentV2()
            val bundle = Bundle()
            bundle.putParcelable("user_info", KgUserInfo.getInstance())
            bundle.putBoolean("delay_load", false)
            instance.arguments = bundle
            return instance
        }


        fun getLoginUrl(): String {
            val url =  (if (FlavorsManager.getInstance().getSchemes() != null && FlavorsManager.getInstance().getSchemes().size > 0) FlavorsManager.getInstance().getSchemes()[0] else "") +
                    "://" +
                    "bb.web/" +
                    "homepage" +
                    "?index=3"
            return url
        }
    }

}
