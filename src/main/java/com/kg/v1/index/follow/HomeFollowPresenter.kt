/*
 * Drives the follow page: it loads the user's subscribed channels, loads recommended channels page
 * by page, and sends follow or unfollow requests. Each network call runs as a named task through
 * requestTask, and onSuccess and onFailure route the response by that name. The page counters are
 * set before a request and read again in the callbacks to tell a refresh from a load-more. The
 * recommendation counters and timestamp are updated by parseResult from each response, and
 * getRequestParams sends them with the next request.
 */
package com.kg.v1.index.follow

import android.content.Context
import android.text.TextUtils
import app.adolescent.AdolescentModeHelper
import app.api.UrlConfig
import app.feed.FeedCardParser
import com.app.ui.card.CardDataItemForMain
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v1.model.UserChannelPage
import com.mirovex.v3.model.RecommendFeed
import com.mirovex.v3.model.ShowItem
import com.google.gson.reflect.TypeToken
import common.model.ShareEvent
import appcontext.AppContextHolder
import config.ConfigManager
import debug.DebugConfig
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.logger.DebugLog
import video.yixia.tv.lab.system.CommonUtils
import video.yixia.tv.lab.thread.ThreadPools
import video.yixia.tv.lab.utils.CollectionUtil

/**
 * followDataRepo may be null. In that case every cache read or write guarded by ?. is skipped, and
 * requestMineChannelData with fromCache true goes straight to the network.
 */
class HomeFollowPresenter @JvmOverloads constructor(context: Context, view: HomeFollowContract.View2? = null,
                          private var followDataRepo: FollowDataRepo? = null)
    : HomeFollowContract.Presenter(context, view) {

    companion object {
        private val TAG = HomeFollowPresenter::class.java.simpleName
    }

    /**
     * These names are both the key for cancelTask and the key the callbacks match on. The
     * unsubscribe task name is used for follow and unfollow requests alike.
     */
    private val requestMineChannelTaskName = "requestMineChannelTask"
    private val unsubscribeChannelTaskName = "unscribeChannelTask"
    private val requestRecChannelTaskName = "requestRecChannelTask"

    /**
     * requestPage counts from 1, but it is sent counting from 0. A refresh sends page "0", and
     * after two load-mores the request sends "2".
     */
    private var requestPage = 1
    private var fromSource = 0

    private var requestMineChannelPage = 1

    /**
     * The counters sent here assume the increment parseResult will make when the response arrives.
     * For example, after one refresh and no load-mores, a refresh sends refreshTimes 2 and
     * loadMoreTimes 0, while a load-more sends refreshTimes 1 and loadMoreTimes 1.
     */
    fun getRequestParams(): Map<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        val view = baseView as HomeFollowContract.View2
        params["page"] = (requestPage - 1).toString()
        val userAgent = CommonUtils.getUserAgent(AppContextHolder.getAppContext())
        params["webViewUserAgent"] = userAgent ?: ""
        params["type"] = if (view.isRefreshData()) "up" else "down"
        params["lastUpdateTime"] = lastUpdateRecommendDataTimestamp
        params["refreshTimes"] = if (view.isRefreshData()) refreshRecommendDataTimes + 1 else refreshRecommendDataTimes
        params["loadMoreTimes"] = if (view.isRefreshData()) loadMoreRecommendDataTimes else loadMoreRecommendDataTimes + 1
        //首次启动统计
        if (ConfigManager.getInstance().getBoolean("kgNewInstall", true)) {
            params["newinstall"] = 1
            // 设置非新用户
            ConfigManager.getInstance().putBoolean("kgNewInstall", false)
        } else {
            params["newinstall"] = 0
        }
        params["cateId"] = "273"
        params["source"] = fromSource
        params["debug"] = if (DebugConfig.isDebugOpen()) 1 else 0
        params["recdebug"] = if (DebugConfig.isRecDebugOpen() && !DebugConfig.isRecDebugDisabled()) 1 else 0
        // 是否开启青少年模式
        val adolescentModeHelper = AdolescentModeHelper.getInstance()
        params["youngModel"] = if (adolescentModeHelper.isMonitoringEnabled) "1" else "0"
        return params
    }

    /**
     * parseResult writes these from each recommendation response. optInt gives 0 when "time" is
     * missing, so the timestamp stays 0 until a response carries it.
     */
    private var lastUpdateRecommendDataTimestamp = 0
    private var refreshRecommendDataTimes = 0
    private var loadMoreRecommendDataTimes = 0

    fun setFromSource(source: Int) {
        this.fromSource = source
    }

    /**
     * The same map is passed as both the request params and the callback params. This lets
     * onSuccess recover the id, position and direction from targetIds, sectionId and op.
     */
    override fun subscribeThisChannel(channelId: String, subscribeOrUnsubscribe: Boolean, position: Int) {
        val view = baseView as? HomeFollowContract.View2
        if (TextUtils.isEmpty(channelId) && view != null) {
            view.onSubscribeChannelResult(channelId, subscribeOrUnsubscribe, false, position)
            return
        }
        // Any earlier follow task still pending is cancelled first, so rapid toggles send only the
        // latest request.
        cancelTask(unsubscribeChannelTaskName)
        val params = HashMap<String, Any>()
        params["targetIds"] = channelId
        params["sectionId"] = position
        params["action"] = "subscribe"
        params["op"] = if (subscribeOrUnsubscribe) "1" else "-1"
        requestTask(unsubscribeChannelTaskName, UrlConfig.VideoApiUrls.CollectActionUrl, params, params)
    }

    /**
     * With fromCache set, the in-memory list is shown first, then the database is read on a pool
     * thread. If the database returns null, the method calls itself with fromCache false and so
     * falls through to the network.
     */
    override fun requestMineChannelData(fromCache: Boolean, loadmore: Boolean) {
        if (fromCache && followDataRepo != null) {
            val cache = FollowDataRepo.FollowCacheManager.getInstance().getChannelList()
            if (cache != null) {
                val view = baseView as HomeFollowContract.View2
                // An empty cached list is passed to the view as null. The load-more flag here
                // comes from the page counter, not from the loadmore argument.
                view.onDisplayMineChannel(if (CollectionUtil.empty(cache)) null else cache, requestMineChannelPage > 1, true)
            }
            // The in-memory cache and the database read can both call onDisplayMineChannel, so the
            // view may receive two lists in a row.
            ThreadPools.getInstance().post {
                followDataRepo?.let {
                    val list = it.readFollowMediaFromDb()
                    if (list == null) {
                        requestMineChannelData(false, loadmore)
                    } else {
                        DebugLog.d(TAG, "get follow user data from local cache=")
                        baseView?.onDisplayMineChannel(list, loadmore, false)
                    }
                }
            }
        } else {
            cancelTask(requestMineChannelTaskName)
            val params = HashMap<String, Any>()
            // A load-more advances the page and anything else resets it to 1, before the params
            // are built.
            if (loadmore) {
                requestMineChannelPage++
            } else {
                requestMineChannelPage = 1
            }
            getMineChannelRequestParams(params)
            // page is set after getMineChannelRequestParams, so an override of that method cannot
            // replace the page value.
            params["page"] = requestMineChannelPage
            requestTask(requestMineChannelTaskName, getMineChannelRequestUri(), params, null)
        }
    }

    override fun requestRecChannelData(refresh: Boolean) {
        if (refresh) {
            requestPage = 1
        } else {
            requestPage++
        }
        cancelTask(requestRecChannelTaskName)
        requestTask(requestRecChannelTaskName, UrlConfig.VideoApiUrls.TopicRecFollowUrl, getRequestParams(), null)
    }

    override fun getMineChannelRequestUri(): String {
        return UrlConfig.VideoApiUrls.CollectListUrl
    }

    override fun getMineChannelRequestParams(params: MutableMap<String, Any>) {
        params["size"] = "20"
        params["action"] = "subscribe"
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, params: Any?) {
        if (TextUtils.equals(requestMineChannelTaskName, taskName)) {
            // Read from the counter at response time. Page 1 means a fresh list, and any higher
            // page means the items are appended.
            val loadMore = requestMineChannelPage > 1
            try {
                val data = FeedCardParser.parseDataResponse(response.body)
                // A parse or cast exception is caught below. The request then ends with a null
                // list, just as a code other than A0000 does.
                val feed = data.getData() as RecommendFeed
                val channels = feed.medias
                if (TextUtils.equals(data.code, "A0000")) {
                    val tmpChannels = ArrayList<ShowItem>()
                    if (channels != null) {
                        for (channel in channels) {
                            if (channel.bbMediaExt != null) {
                                val ext = channel.bbMediaExt
                                // Channels with unread items are flagged as updated. All channels
                                // are kept, with or without a bbMediaExt.
                                if (ext.unReadNum > 0) {
                                    channel.setNewUpdate(true)
                                }
                            }
                            tmpChannels.add(channel)
                        }
                    }
                    // The parsed channels and the raw body are cached together, before the view is
                    // updated.
                    followDataRepo?.saveFollowListCache(UserChannelPage().apply { this.channels = tmpChannels }, response.body)
                    val view = baseView as HomeFollowContract.View2
                    view.onDisplayMineChannel(tmpChannels, loadMore, false)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val view = baseView as HomeFollowContract.View2
            view.onDisplayMineChannel(null, loadMore, false)
        } else if (TextUtils.equals(requestRecChannelTaskName, taskName)) {
            // Refresh is judged from requestPage here, whereas parseResult counts refreshes by the
            // view's isRefreshData.
            val isRefresh = requestPage == 1
            val list = parseResult(isRefresh, response.body)
            val view = baseView as HomeFollowContract.View2
            view.onFetchedRecChannel(list)
        } else if (TextUtils.equals(unsubscribeChannelTaskName, taskName)) {
            val success = FeedCardParser.isSuccessResponse(response.body)
            if (params is HashMap<*, *>) {
                val channelId = params["targetIds"] as String
                val position = params["sectionId"] as Int
                // An op of "1" means follow, so subscribe is true only for follow requests.
                val subscribe = (params["op"] as String).toInt() == 1
                val view = baseView as HomeFollowContract.View2
                if (success) {
                    // ShareEvent type 1 announces a follow and type 2 an unfollow. On failure the
                    // unfollow error tip is shown for either direction, and the view callback
                    // below runs in both cases.
                    val event = ShareEvent(if (subscribe) 1 else 2, channelId)
                    EventBus.getDefault().post(event)
                } else {
                    // 取消关注失败
                    view.showTip(AppContextHolder.getAppContext().getString(R.string.kg_tips_unfollow_error))
                }
                view.onSubscribeChannelResult(channelId, subscribe, success, position)
            }
        }
    }

    private fun parseChannels(response: NetResponse<String>): ServerDataResult<RecommendFeed>? {
        // The anonymous TypeToken keeps the generic RecommendFeed type, so Gson can build the
        // nested data object.
        return GsonWrapper.buildGson().fromJson(response.body, object : TypeToken<ServerDataResult<RecommendFeed>>() {}.type)
    }

    /**
     * Only the two list tasks are reported to the view here. A failed follow request gets no
     * callback from this method.
     */
    override fun onFailure(taskName: String, e: NetException, params: Any?) {
        if (TextUtils.equals(requestMineChannelTaskName, taskName)) {
            val view = baseView as HomeFollowContract.View2
            view.onDisplayMineChannel(null, requestMineChannelPage > 1, false)
        } else if (TextUtils.equals(requestRecChannelTaskName, taskName)) {
            val view = baseView as HomeFollowContract.View2
            view.onFetchedRecChannel(null)
        }
    }

    /**
     * The timestamp and one of the two counters are updated before the cards are parsed, even if
     * the body later yields no cards. When a refresh yields nothing, the recommendations last
     * saved to the database are returned instead, and a tip is shown if that fallback is
     * non-empty.
     */
    public fun parseResult(isRefreshData: Boolean, result: String): List<CardDataItemForMain>? {
        try {
            if (!TextUtils.isEmpty(result)) {
                val json = JSONObject(result)
                // A body that is not valid JSON throws JSONException, which is caught and logged.
                // Card parsing still runs on the same string.
                lastUpdateRecommendDataTimestamp = json.optInt("time")
                val view = baseView as HomeFollowContract.View2
                if (view.isRefreshData()) {
                    ++refreshRecommendDataTimes
                } else {
                    ++loadMoreRecommendDataTimes
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var recChannels: List<CardDataItemForMain>? = parseRecommendChannelData(result, false)
        if (CollectionUtil.empty(recChannels) && isRefreshData) {
            // 刷新无数据时退回本地缓存
            recChannels = followDataRepo?.readRecFollowUsersFromDb()
            if (context != null && !CollectionUtil.empty(recChannels)) {
                val view = baseView as HomeFollowContract.View2
                view.showTip(context.resources.getString(R.string.tip_no_more_data))
            }
        }
        return recChannels
    }


    /**
     * Non-empty results are written to the database, which is the store parseResult falls back to
     * after an empty refresh.
     */
    private fun parseRecommendChannelData(json: String?, fromCache: Boolean): List<CardDataItemForMain> {
        val followUsersChannels = FeedCardParser.parseSearchTopicCards(json, fromSource)
        if (!CollectionUtil.empty(followUsersChannels)) {
            FollowDataRepo.saveRecFollowUsersToDb(followUsersChannels)
        }
        return followUsersChannels
    }
}
