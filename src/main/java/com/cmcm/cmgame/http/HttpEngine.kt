/*
 * Sends OkHttp requests asynchronously through one shared client and reports each outcome to an
 * optional HttpCallback using numeric error codes. execute checks connectivity first and then
 * enqueues the call. When OkHttp answers, null or non-successful responses go to
 * handleResponseFailed and successful ones go to handleResponseSuccess. createPostRequest starts a
 * POST builder, and that builder's execute hands its finished Request back to execute here.
 */
package com.cmcm.cmgame.http

import android.accounts.NetworkErrorException
import app.http.HttpCallback
import com.cmcm.cmgame.adconfig.AppUtils2
import com.cmcm.cmgame.adconfig.NetworkUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object HttpEngine {

    @JvmStatic
    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    /**
     * Built once when the object is first used, so every request shares this client's connection
     * pool and dispatcher.
     */
    private val client = createClient()

    val readCacheCodes = intArrayOf(5101001,
            5001001,
            5101005)

    fun execute(request: Request, callback: HttpCallback?, cacheMode: Int) {
        val url = request.url().toString()

        // onBefore fires before the network check, so even offline the callback sees onBefore, then
        // onError(-101), then onFinish. Every path ends with one onFinish.
        callback?.onBefore()
        // judge network
        if (!NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {
            callback?.onError(-101, NetworkErrorException("No network."))
            callback?.onFinish()
        } else {
            // enqueue returns at once, and the overrides below run later on an OkHttp worker
            // thread rather than the caller's thread.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    // OkHttp's parameter is nullable here, so a RuntimeException replaces a null
                    // exception and onError always gets a non-null error.
                    callback?.onError(-100, e ?: RuntimeException("Response was failure and IOException was null."))
                    callback?.onFinish()
                }

                override fun onResponse(call: Call?, response: Response?) {
                    // isSuccessful covers only codes 200 to 299, so a 404 or a 500 reaches the
                    // caller as onError(-100).
                    if (response == null || !response.isSuccessful) {
                        handleResponseFailed(request, response, callback, false)
                    } else {
                        handleResponseSuccess(request, response, callback, false)
                    }
                    callback?.onFinish()
                }
            })
        }
    }


    private fun handleResponseSuccess(request: Request, response: Response, callback: HttpCallback?, cacheAvailable: Boolean) {
        // string() reads the whole body into memory and closes it. A null body becomes "", so it
        // ends up reported as onError(-104).
        val responseBody = response.body()?.string() ?: ""
        if (responseBody.isEmpty()) {
            callback?.onError(-104, RuntimeException("Response's body was empty."))
        } else {
            callback?.onSuccess(responseBody,
                    false,
                    deliverCacheCallback = {
                        if (cacheAvailable) {
                            saveCache(request.url().toString(), responseBody)
                        }
                    },
                    readCacheCallback = {
                        readCache(request.url().toString())
                    }, cacheMode = cacheAvailable)
        }

    }

    private fun saveCache(url: String, responseBody: String) {
    }

    private fun readCache(url: String): String {
        return ""
    }

    private fun handleResponseFailed(request: Request, response: Response?, callback: HttpCallback?, cacheAvailable: Boolean) {

            callback?.onError(-100, RuntimeException("Response was failure."))
            // The body is not read on this path, so closing the response releases its connection;
            // a null response has nothing to close.
            response?.close()


    }

    /**
     * With the default true, the string from CommonParamsBuilder().build() becomes commonParams,
     * which generatePostReq wraps into the JSON body.
     */
    fun createPostRequest(withCommon: Boolean = true): HttpRequestBuilder {
        return if (withCommon) {
            HttpRequestBuilder(HttpMethod.POST).setCommonParams(CommonParamsBuilder().build())
        } else {
            HttpRequestBuilder(HttpMethod.POST)
        }
    }
}
