/*
 * Turns raw HTTP callbacks into typed Kotlin listeners: the JSON body is checked for a status
 * code, decoded into the requested class and delivered with a flag telling whether it came from
 * cache. Construction registers the instance with LifecycleRegistry for its host, and onFinish
 * unregisters it. Every listener call is posted to the main looper and wrapped so that a listener
 * exception is only printed. Callers chain setSuccessCallback and setErrorCallback before the
 * request runs, and destroy() nulls every listener so that posts running afterwards do nothing.
 */
package app.http

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import com.cmcm.cmgame.http.HttpEngine
import com.cmcm.cmgame.http.LifecycleRegistry
import com.cmcm.cmgame.http.RawResponseData
import com.cmcm.cmgame.http.ResponseFactory
import com.cmcm.cmgame.http.ResponseWrapper
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException

class JsonResponseCallback<DataBean>(private val clazz: Class<DataBean>, private val host: Any) : HttpCallback {

    /**
     * Receives the decoded bean plus true when the body was read from cache rather than the
     * network.
     */
    private var successCallback: ((DataBean, Boolean) -> Unit)? = null
    private var errorCallback: ((Int, Exception) -> Unit)? = null
    private var beforeCallback: (() -> Unit)? = null
    private var finishCallback: (() -> Unit)? = null

    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread invokes these
     * callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only an Activity, a support Fragment or a LifecycleRegistry.LifecycleOwner is accepted; any
     * other host throws during construction.
     */
    init {
        when (host) {
            is Activity -> {
                LifecycleRegistry.register(host, this)
            }
            is Fragment -> {
                LifecycleRegistry.register(host, this)
            }
            is LifecycleRegistry.LifecycleOwner -> {
                LifecycleRegistry.register(host, this)
            }
            else -> {
                throw java.lang.RuntimeException("Host just can be Activity、Fragment or NaturalLife.")
            }
        }
    }

    override fun onBefore() {
        mainHandler.post(object : Runnable {
            override fun run() {
                try {
                    beforeCallback?.invoke()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onSuccess(responseBody: String, isCache: Boolean, writeCache: (() -> Unit), readCache: (() -> String), cacheAvailable: Boolean) {
        var body = responseBody
        var cache = isCache
        var next = true
        // Loops again with the cached body when the server answers with a read-cache code
        while (next) {
            // Cleared on every pass so the loop ends unless the read-cache branch sets it again;
            // an empty cached body therefore ends it with neither a success nor an error callback.
            next = false
            try {
                val gson = Gson()
                // The body is parsed once just for its status; a null status falls through with no
                // callback at all.
                val result = gson.fromJson(body, ResponseWrapper::class.java).getStatus()
                if (result != null) {
                    if (result.getCode() == 0) {
                        // When RawResponseData is requested, the value comes from ResponseFactory
                        // instead of Gson decoding the body.
                        if (clazz == RawResponseData::class.java) {
                            var rawData = ResponseFactory.create<DataBean>(clazz)
                            mainHandler.post(object : Runnable {
                                override fun run() {
                                    try {
                                        successCallback?.invoke(rawData, cache)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        } else {
                            var cacheData = gson.fromJson(body, clazz)
                            mainHandler.post(object : Runnable {
                                override fun run() {
                                    try {
                                        successCallback?.invoke(cacheData, cache)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                        // Only a fresh network body is written to cache; a body already read from
                        // cache is not written back.
                        if (cache.not()) writeCache.invoke()
                    } else if (cacheAvailable && HttpEngine.readCacheCodes.contains(result.getCode())) {
                        body = readCache()
                        if (body.isNotEmpty()) {
                            cache = true
                            next = true
                        }
                    } else {
                        onError(result.getCode(), Exception(result.getMessage()))
                    }
                }
            } catch (e: Exception) {
                // Gson parsing failures are reported as code -104 and every other exception as
                // -100.
                if (e is JsonParseException || e is JsonIOException || e is JsonSyntaxException) {
                    onError(-104, e)
                } else {
                    onError(-100, e)
                }
            }
        }
    }

    override fun onError(code: Int, exception: Exception) {
        mainHandler.post(object : Runnable {
            override fun run() {
                try {
                    errorCallback?.invoke(code, exception)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onFinish() {
        mainHandler.post(object : Runnable {
            override fun run() {
                try {
                    finishCallback?.invoke()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Placed in finally so the registration is removed even if the finish listener
                    // throws.
                    LifecycleRegistry.unregister(host, this@JsonResponseCallback)
                }
            }

        })
    }

    override fun destroy() {
        // Any runnables still queued on mainHandler find these null and skip delivery.
        successCallback = null
        errorCallback = null
        beforeCallback = null
        finishCallback = null
    }

    /**
     * Returns this so that setup calls can be chained.
     */
    fun setSuccessCallback(listener: ((DataBean, Boolean) -> Unit)): JsonResponseCallback<DataBean> {
        successCallback = listener
        return this
    }

    fun setErrorCallback(listener: ((Int, Exception) -> Unit)): JsonResponseCallback<DataBean> {
        errorCallback = listener
        return this
    }

}
