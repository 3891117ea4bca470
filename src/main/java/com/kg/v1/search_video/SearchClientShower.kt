/*
 * Measures how long video cards and user/channel cards from a search page stay visible, and
 * reports each qualifying item once through StatisticsReporter. Each kind has its own pipeline: a
 * start method takes the cards now on screen, closes out tracked items that are no longer among
 * them and stamps a first-seen time on new ones; a stop method closes out everything still
 * tracked. Closed items shown between 500 ms and 24 hours are handed to a cache method, which
 * records their ids in a delivered list and sends the report. The delivered lists keep items from
 * being tracked or reported again until clearDelivers runs.
 */
package com.kg.v1.search_video

import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.util.Log
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v3.model.MediaDetail
import com.mirovex.v3.model.media.BbMediaItem
import com.kg.v1.card.view.MainCardView
import video.yixia.tv.lab.logger.DebugLog

/*搜索的内容为客户端陈列上报
依次调用以下方法：
 1. 设置变量 setSearchId
 2. 清空之前的缓存 clearDelivers
 3. 处理当前显示内容 startCalculateClientShowImpl、startUsersCalculateClientShowImpl
 4. 将陈列内容陈列并上报 stopCalculateClientShowImpl、stopUsersCalculateClientShowImpl
 * */

internal class SearchClientShower(private val mPage: String) {

    /***
     * 客户端陈列上报辅助类和变量
     */
    private val mClientShow = ArrayMap<BbMediaItem, Long>()
    /**
     * First-seen time in milliseconds for each user or channel card being timed; the video
     * pipeline keeps the same data in mClientShow.
     */
    private val mUsersClientShow = ArrayMap<MediaDetail, Long>()
    /**
     * Sent as the first report argument for videos only; it stays null until setSearchId is
     * called.
     */
    private var searchId: String? = null
    //已经播报的视频id
    private val videoDeliverIds = ArrayList<String>()
    //已经播报的用户和频道id
    private val userDeliverIds = ArrayList<String>()

    //清空已播报条目
    fun clearDelivers() {
        // Only the delivered ids are reset, so reported items can be tracked and reported again;
        // the maps of items being timed are left as they are.
        videoDeliverIds.clear()
        userDeliverIds.clear()
    }

    /*
     * 视频相关，前面两部分清理正在陈列列表
     * 从正在展示中的列表件，清除已经消失的，具体操作为：
     * 1、循环处理 正在上报的数据 <每一个，找到他在 即将显示中的位置>
     * 2、如果 位置不存在那么就是已经从屏幕中消失的，如果 本条记录符合陈列时间，那么就准备上报这一条
     * 3、将已经不存在的从 正在登记的列表中删除 (这样最后处理的依然是正在展示中的条目)
     * */

    /*
     * 处理本次在显示的列表
     * 该方法会将 之前已经加入显现的，在本次列表中被清理的，进行详细的停留时间统计
     * */
    fun startCalculateClientShowImpl(iCardItemViewList: List<MainCardView>) {
        // Null only when the card list is empty; already-delivered videos are left out here, so
        // they are never timed again.
        val medias = queryCurrentDisplayItem(iCardItemViewList)

        // With no cards at all the whole pass is skipped; when every visible item was already
        // reported, items that have left the screen are still closed out below.
        if (medias != null) {
            //本次应该被处理的条目
            val arrayMap = ArrayMap<BbMediaItem, Long>()

            //每次循环都复位，并且查找，被删除的没有的
            //如果没找到，则处理，并从列表里删除
            val iterator = mClientShow.entries.iterator()
            // Any tracked entry whose object is not among the visible items has left the screen
            // and is closed out here.
            while (iterator.hasNext()) {
                var hasFind = false
                // shownAt is the time stamped when this item was first seen, so its display time
                // covers every pass it stayed visible.
                val (key, shownAt) = iterator.next()
                for (media in medias) {
                    // The match is by reference, so the same object instance must come back from
                    // the card for the item to count as still shown.
                    if (media === key) {
                        hasFind = true
                        break
                    }
                }

                if (!hasFind) {
                    val displayTimeMs = System.currentTimeMillis() - shownAt
                    // The bounds are inclusive, from 500 ms to 24 hours; a shorter or longer
                    // display is dropped without a report.
                    if (displayTimeMs >= MIN_DISPLAY_TIME && displayTimeMs <= MAX_DISPLAY_TIME) {
                        // Rounds to the nearest second: 2,499 ms gives remainder 499 and 2 s,
                        // while 2,500 ms gives remainder 500 and 3 s.
                        val percent = displayTimeMs % 1000
                        val displayTimeS: Long
                        displayTimeS = if (percent >= 500) {
                            displayTimeMs / 1000 + 1
                        } else {
                            displayTimeMs / 1000
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "startCalculateClientShowImpl displayTimeMs = $displayTimeMs ,% = $percent" +
                                            " ,time =$displayTimeS")
                        }
                        arrayMap[key] = displayTimeS
                    }
                    // The entry is removed whether or not it qualified, so an item that briefly
                    // reappears later starts a fresh timer.
                    iterator.remove()
                }
            }

            // Only new items get a timestamp; items already tracked keep their original first-seen
            // time.
            for (media in medias) {
                if (!mClientShow.containsKey(media)) {
                    mClientShow[media] = System.currentTimeMillis()
                }
            }
            // Only items that left the screen after a display time in range reach the report step.
            cacheClientShowResult(arrayMap)
        }
    }

    /**
     * Treats every tracked video as having left the screen, so mClientShow is empty afterwards;
     * call it when the page stops showing results.
     */
    fun stopCalculateClientShowImpl() {
        if (!mClientShow.isEmpty()) {
            //本次应该被处理的条目
            val arrayMap = HashMap<BbMediaItem, Long>()

            //遍历总体停止上报数据
            val iterator = mClientShow.entries.iterator()
            while (iterator.hasNext()) {
                val (key, shownAt) = iterator.next()

                // The same inclusive 500 ms to 24 hour window as in the start pass.
                val displayTimeMs = System.currentTimeMillis() - shownAt
                if (displayTimeMs >= MIN_DISPLAY_TIME && displayTimeMs <= MAX_DISPLAY_TIME) {
                    val percent = displayTimeMs % 1000
                    val displayTimeS: Long
                    if (percent >= 500) {
                        displayTimeS = displayTimeMs / 1000 + 1
                    } else {
                        displayTimeS = displayTimeMs / 1000
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG,
                            "stopCalculateClientShowImpl displayTimeMs = $displayTimeMs ,% = $percent ,time =$displayTimeS")
                    }
                    arrayMap[key] = displayTimeS
                }
                // Every entry is removed, including ones outside the time window.
                iterator.remove()
            }
            cacheClientShowResult(arrayMap)
        }
    }

    //提取被陈列的有效视频
    private fun queryCurrentDisplayItem(iCardItemViewList: List<MainCardView>?): List<BbMediaItem>? {
        // A null or empty list returns null, which makes the start pass skip everything, including
        // closing out tracked items.
        if (iCardItemViewList != null && !iCardItemViewList.isEmpty()) {
            val medias = ArrayList<BbMediaItem>(iCardItemViewList.size)
            for (cardView in iCardItemViewList) {
                val cardDataItem = cardView.cardDataItem
                // Cards without an effective media item add nothing.
                val bbMediaItem = cardDataItem.effectiveMediaItem
                if (bbMediaItem != null) {
                    if (!videoDeliverIds.contains(bbMediaItem.mediaId)) {
                        // The card's position is copied onto the media item; the report step skips
                        // items whose position is -1.
                        bbMediaItem.position = cardDataItem.position
                        medias.add(bbMediaItem)
                    }
                }
            }
            return medias
        }
        return null
    }

    //将结果上报
    private fun cacheClientShowResult(showResult: Map<BbMediaItem, Long>?) {

        // An empty result, for example when no item qualified, reports nothing.
        if (showResult == null || showResult.isEmpty()) {
            return
        }
        for ((key, value) in showResult) {
            // Items with no media id or with position -1 are neither recorded as delivered nor
            // reported.
            if (key != null && key.mediaId != null && key.position != -1) {
                // The id is recorded before the searchKey check, so an item with an empty
                // searchKey is still marked delivered and is never reported later.
                videoDeliverIds.add(key.mediaId)
                if (!TextUtils.isEmpty(key.searchKey)) {
                    // Arguments in order: search id, search key, jump source, media id, result
                    // type, page and position.
                    StatisticsReporter.getInstance().reportSearchResultsShow(
                        searchId,
                        key.searchKey,
                        key.jumpSearchFrom.toString(),
                        key.mediaId,
                        key.resultType.toString(),
                        mPage,
                        key.position.toString()
                    )
                }
            }
        }
    }

    /***
     * 用户相关，前面两部分清理正在陈列列表
     */
    fun startUsersCalculateClientShowImpl(iCardItemViewList: List<MainCardView>) {
        // Works like the video start pass, using MediaDetail objects and mUsersClientShow.
        val medias = queryUsersAndChannelCurrentDisplayItem(iCardItemViewList)

        if (medias != null) {
            //本次应该被处理的条目
            val arrayMap = ArrayMap<MediaDetail, Long>()

            //每次循环都复位，并且查找，被删除的没有的
            //如果没找到，则处理，并从列表里删除
            val iterator = mUsersClientShow.entries.iterator()
            // Closes out user or channel entries whose object is no longer visible, matched by
            // reference.
            while (iterator.hasNext()) {
                var hasFind = false
                val (key, shownAt) = iterator.next()
                for (media in medias) {
                    if (media === key) {
                        hasFind = true
                        break
                    }
                }

                if (!hasFind) {
                    val displayTimeMs = System.currentTimeMillis() - shownAt
                    // Same inclusive 500 ms to 24 hour window and round-half-up to whole seconds.
                    if (displayTimeMs >= MIN_DISPLAY_TIME && displayTimeMs <= MAX_DISPLAY_TIME) {
                        val percent = displayTimeMs % 1000
                        val displayTimeS: Long
                        displayTimeS = if (percent >= 500) {
                            displayTimeMs / 1000 + 1
                        } else {
                            displayTimeMs / 1000
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "startCalculateClientShowImpl displayTimeMs = $displayTimeMs ,% = $percent" + " ,time =$displayTimeS")
                        }
                        arrayMap[key] = displayTimeS
                    }
                    // Removed whether or not it qualified.
                    iterator.remove()
                }
            }

            // A MediaDetail added twice to medias gets only one timestamp because of this
            // containsKey check.
            for (media in medias) {
                if (!mUsersClientShow.containsKey(media)) {
                    mUsersClientShow[media] = System.currentTimeMillis()
                }
            }
            cacheUsersClientShowResult(arrayMap)
        }
    }

    /**
     * Closes out every tracked user or channel card and empties mUsersClientShow.
     */
    fun stopUsersCalculateClientShowImpl() {
        if (!mUsersClientShow.isEmpty()) {
            //本次应该被处理的条目
            val arrayMap = HashMap<MediaDetail, Long>()

            //遍历总体停止上报数据
            val iterator = mUsersClientShow.entries.iterator()
            while (iterator.hasNext()) {
                val (key, shownAt) = iterator.next()

                val displayTimeMs = System.currentTimeMillis() - shownAt
                if (displayTimeMs >= MIN_DISPLAY_TIME && displayTimeMs <= MAX_DISPLAY_TIME) {
                    val percent = displayTimeMs % 1000
                    val displayTimeS: Long
                    if (percent >= 500) {
                        displayTimeS = displayTimeMs / 1000 + 1
                    } else {
                        displayTimeS = displayTimeMs / 1000
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG,
                            "stopCalculateClientShowImpl displayTimeMs = $displayTimeMs ,% = $percent ,time =$displayTimeS")
                    }
                    arrayMap[key] = displayTimeS
                }
                iterator.remove()
            }
            cacheUsersClientShowResult(arrayMap)
        }
    }

    //提取被陈列的有效用户和频道
    private fun queryUsersAndChannelCurrentDisplayItem(iCardItemViewList: List<MainCardView>?): List<MediaDetail>? {
        // Returns null for a null or empty list, so the user start pass is skipped entirely.
        if (iCardItemViewList != null && !iCardItemViewList.isEmpty()) {
            val medias = ArrayList<MediaDetail>(iCardItemViewList.size)
            for (cardView in iCardItemViewList) {
                val cardDataItem = cardView.cardDataItem
                val mediaDetail = cardDataItem.feedItemInfo
                if (mediaDetail != null) {
                    val userInfo = mediaDetail.user
                    if (userInfo != null) {
                        // Checked against the user id; a card with both a user and a media can
                        // pass both checks and be added twice.
                        if (!userDeliverIds.contains(userInfo.userId)) {
                            mediaDetail.position = cardDataItem.position
                            medias.add(mediaDetail)
                        }
                    }
                    val bbMediaItem = mediaDetail.media
                    if (bbMediaItem != null) {
                        // The media id is checked against the same delivered list used for user
                        // ids.
                        if (!userDeliverIds.contains(bbMediaItem.mediaId)) {
                            mediaDetail.position = cardDataItem.position
                            medias.add(mediaDetail)
                        }
                    }
                }
            }
            return medias
        }
        return null
    }

    //将结果上报
    private fun cacheUsersClientShowResult(showResult: Map<MediaDetail, Long>?) {

        if (showResult == null || showResult.isEmpty()) {
            return
        }
        for ((key, value) in showResult) {
            // Needs a position other than -1 and at least one of user or media; otherwise the
            // entry is skipped without being recorded.
            if (key != null && key.position != -1 && (key.user != null || key.media != null)) {
                // If neither branch below sets it, the id stays empty and no report is sent.
                var id = ""
                val user = key.user
                val media = key.media
                // The user id takes precedence as the reported id; both ids are recorded, so the
                // media check above also sees the card as delivered.
                if (user != null) {
                    // When both are present, the user id is the one reported.
                    id = user.userId
                } else if (media != null) {
                    id = media.mediaId
                }
                if (user != null) {
                    // Both ids are recorded as delivered, so either check in the query step keeps
                    // this card out next time.
                    userDeliverIds.add(user.userId)
                }
                if (media != null) {
                    userDeliverIds.add(media.mediaId)
                }

                // Both the id and the title must be non-empty; otherwise this entry is not reported.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key.title)) {
                    Log.d(TAG, "empty conid or searchkey$key")
                    // The reporting slots are filled with remark, title, index, the chosen id,
                    // offset, page and position.
                    StatisticsReporter.getInstance().reportSearchResultsShow(
                        key.remark,
                        key.title,
                        key.index.toString(),
                        id,
                        key.offset.toString(),
                        mPage,
                        key.position.toString()
                    )
                }
            }
        }
    }

    /**
     * Set before the start passes so video reports carry this id; user and channel reports do not
     * use it.
     */
    fun setSearchId(searchId: String) {
        this.searchId = searchId
    }

    companion object {
        /**
         * Log tag for debug output and the user report log line.
         */
        private const val TAG = "SearchClientShower"
        /**
         * Lower bound of the display window, inclusive.
         */
        private const val MIN_DISPLAY_TIME: Long = 500
        /**
         * 60000 * 60 * 24 is 86,400,000 ms, which is 24 hours, the inclusive upper bound of the
         * display window.
         */
        private const val MAX_DISPLAY_TIME: Long = 60000 * 60 * 24
    }
}
