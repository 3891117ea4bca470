/*
 * Loads task-center data for the current user. On the first fetch it returns a same-day copy from
 * PreferenceStore; otherwise it requests the server through IBaseModel.sendRequest. The
 * constructor reads the cache into taskBean. fetchTaskPrefreCache wraps that cached bean in a
 * ServerDataResult, serializes it, and hands it to the listener as if it were a network response.
 * Network successes are written back to the cache with the current time before they are forwarded,
 * and failures are forwarded unchanged. The listener therefore parses both paths with the same
 * JSON shape.
 */
package taskhome

import app.api.UrlConfig
import com.mirovex.mvp.IBaseModel
import com.mirovex.mvp.INetTaskListener
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.TaskBean
import prefs.PreferenceStore
import kotlin.jvm.JvmOverloads
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils
import video.yixia.tv.bbuser.extra.KgUserInfo

 class   TaskHomeModel  (networkListener: INetTaskListener): IBaseModel() {
    var mNetListener:INetTaskListener  = networkListener
        companion object {
        const val KEY_CACHE = "is_cache"
        const val KEY_CACHE_TIME = "cache_time"
        const val TAG = "TaskHomeModel"
    }

    var taskBean: TaskBean? = null
    private fun getCacheKey(): String {
        // Keyed per user; a null userId gives "is_cache" followed by "none".
        return KEY_CACHE + (KgUserInfo.getInstance().userId ?: "none")
    }

    init {
        initWithLocalCache()

    }

    private fun initWithLocalCache() {
        val cachedJson: String? = PreferenceStore.getInstance().getString(getCacheKey(), "")
        // 缓存数据的时间
        val cacheTime: Long = PreferenceStore.getInstance().getLong(KEY_CACHE_TIME, 0)
        // 当天的缓存数据先用来初始化taskBean
        if (cacheTime > 0 && android.text.format.DateUtils.isToday(cacheTime) && cachedJson != null) {
            taskBean = parseJson(cachedJson)
        }
    }

    override fun parseJson(json: String): TaskBean?{
        var cacheTasks :TaskBean? = null
        try {
            // The type token keeps the generic argument, which erasure would otherwise lose. Any
            // parse exception is printed and yields null, which sends the next fetch to the
            // network.
            val taskBeanServerDataResult: ServerDataResult<TaskBean> = GsonUtils.fromJson(json, TaskBeanTypeToken().getType())
            cacheTasks  = taskBeanServerDataResult.data
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cacheTasks
    }

@JvmOverloads
fun fetchTaskPrefreCache(taskName : String = TAG, url : String = UrlConfig.TaskApiUrls.TaskIndexUrl, params : MutableMap<String, Any>? = null,
                         bodyContent : Any? = null, contentType : Int = 200,
                         mediaType : String? = "application/json; charset=utf-8"){
    // 有缓存时直接把缓存数据回调出去，不再请求网络
    if (taskBean != null){
        val result: ServerDataResult<TaskBean> = ServerDataResult()
        result.data = taskBean
        // The cache answers the first fetch only: a later one (a refresh after a task or a
        // reward) asks the server.
        taskBean = null
       // On the cache path the listener gets no raw response, only the serialized body.
       mNetListener.onSuccess(taskName,NetResponse.Builder().setBody(GsonUtils.toJson(result)).setRawResponse(null).build(),bodyContent)
       return
    }
    super.sendRequest(taskName,url, params, bodyContent, contentType, mediaType)

}

    override  fun onSuccess(taskName: String, response: NetResponse<String>, extend: Any?) {
        super.onSuccess(taskName, response, extend)
       // The full response body is stored before it is forwarded, in the same ServerDataResult
       // shape that parseJson reads back.
       cacheResult2Local(response)
        mNetListener.onSuccess(taskName, response, extend)

    }

    private fun cacheResult2Local(response: NetResponse<String>?) {
        if (response != null ) {
            // 数据缓存到本地
            PreferenceStore.getInstance().putLong(KEY_CACHE_TIME, System.currentTimeMillis());
            PreferenceStore.getInstance().putString(getCacheKey(), response.body)
        }
    }

    override fun onFailure(taskName: String, exception: NetException, extend: Any?) {
        super.onFailure(taskName, exception, extend)
        mNetListener.onFailure(taskName,exception,extend)
    }

}
