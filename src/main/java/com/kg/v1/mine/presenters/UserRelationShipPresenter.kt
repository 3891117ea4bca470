/*
 * Loads pages of a target user's own videos and liked videos for a view contract, with one page
 * counter shared by both request kinds. checkAndSetUserInfo picks the user and rewinds paging when
 * the user changes. Each get call sends the current page. A success advances the page and passes
 * the parsed cards to the matching view callback, while a failure leaves the page unchanged.
 */
package com.kg.v1.mine.presenters

import android.content.Context
import android.text.TextUtils
import app.api.UrlConfig
import app.feed.FeedCardParser
import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.v3.model.media.ICommonUser
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import java.util.HashMap

/**
 * 用于作品，点赞, 喜欢
 *
 */
class UserRelationShipPresenter(context: Context, contract: UserRelationShipContract) : AbsManagePresenter<UserRelationShipContract>(context, contract) {

    private var mTargetUserInfo: ICommonUser? = null
    /**
     * Passed to the card parser for every response, and stays -1 until the owner sets it.
     */
    var fromSource: Int = -1
    /**
     * Starts at 1. A success of either task raises the page that the other task will send next.
     */
    private var pageNum: Int = 1

    /**
     * 判断信息是否相同并且设置已经过时的信息
     *
     * @param targetOther other
     * @return true代表用户信息不同 false 代表相同
     */
    fun checkAndSetUserInfo(targetOther: ICommonUser?): Boolean {
        if (targetOther == null) return false
        // A new or different userId replaces the stored user and rewinds to page 1, while the same
        // id keeps the old object and returns false.
        if (mTargetUserInfo == null || !TextUtils.equals(mTargetUserInfo?.userId, targetOther.userId)) {
            this.reset()
            this.mTargetUserInfo = targetOther
            return true
        }
        return false
    }

    private fun reset() {
        this.pageNum = 1
    }

    fun getUserInfo(): ICommonUser? {
        return mTargetUserInfo
    }

    fun getPageToken(): Int{
        return pageNum
    }

    /**
     * 获取用户的作品
     */
    fun getUserOwnVideo(refresh: Boolean=false) {
        if (refresh) {
            // Rewinds first, so after pages 1 and 2 have loaded, a refresh sends page 1 again.
            this.reset()
        }
        val url = UrlConfig.VideoApiUrls.UserVideosUrl
        val map = HashMap<String, Any>()

        // With no target user, the id is sent as an empty value.
        map["userId"] = mTargetUserInfo?.userId?:""
        map["mediaType"] = "30"
        // This endpoint takes the counter as pageToken, and the liked list takes it as page.
        map["pageToken"] = pageNum
        sendRequest(Task_own_video, url, map)
    }

    /**
     * 获取用户喜欢
     */
    fun getUserLikeVideo(refresh: Boolean=false) {
        if (refresh) {
            this.reset()
        }
        val url = UrlConfig.VideoApiUrls.UpListUrl
        val map = HashMap<String, Any>()
        map["desUserId"] = mTargetUserInfo?.userId?:""
        map["mediaType"] = "30"
        map["page"] = pageNum
        // 以喜欢任务名请求，结果走喜欢回调
        sendRequest(Task_like_video, url, map)
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, data: Any?) {
        when (taskName) {
            Task_like_video -> {
                pageNum++
                val cardList = FeedCardParser.parseMediaCards(response.body, fromSource, null, null)
                // A null parse result reaches the view as an empty list.
                view?.onLoadLikeVideoSucess(cardList?: arrayListOf())
            }
            Task_own_video -> {
                val cardList = FeedCardParser.parseMediaCards(response.body, fromSource, null, null)
                view?.onLoadOwnVideoSucess(cardList?: arrayListOf())
                pageNum++
            }
        }
    }

    override fun onFailure(taskName: String, error: NetException, data: Any?) {
        when (taskName) {
            Task_like_video -> {
                // The page is not advanced, so the next call asks for the same page again.
                view?.onLoadLikeVideoFailure(error)
            }
            Task_own_video -> {
                view?.onLoadOwnVideoFailure(error)
            }
        }
    }

    companion object {
        private const val Task_own_video: String = "own_video"
        private const val Task_like_video: String = "like_video"
    }

}
