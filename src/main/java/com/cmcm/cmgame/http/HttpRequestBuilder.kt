/*
 * Collects a method, URL and parameters, turns them into an OkHttp Request, and passes it to
 * HttpEngine.execute. setRequestUrl must be called before execute, because reading the unset
 * lateinit requestUrl throws. GET requests append paramsForGet as query parameters in insertion
 * order. POST requests wrap commonParams in a JSON body and add headers computed with a native
 * library.
 */
package com.cmcm.cmgame.http

import android.net.Uri
import android.text.TextUtils
import app.http.HttpCallback
import com.cmcm.cmgame.adconfig.AppUtils2
import com.gm.commonlib.gpvm
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.util.LinkedHashMap

/**
 * This class is a executor for put params and to select method and generate OkHttp's Request.
 */
class HttpRequestBuilder(private val method: HttpMethod) {

    private lateinit var requestUrl: String


    private var cacheMode = 0

    companion object {
        /**
         * Runs while the outer class is initialised, so the native library is loaded before any
         * builder can call gpvm. If the library is missing, that first use fails with
         * UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("native-gamesdk")
        }
    }

    private val tag = "gamesdk_HttpReq"
    private var commonParams: String = ""
    private val paramsForGet = LinkedHashMap<String, String>()

    fun setRequestUrl(url: String): HttpRequestBuilder {
        this.requestUrl = url
        return this
    }

    fun setCommonParams(param: String): HttpRequestBuilder {
        this.commonParams = param
        return this
    }


    fun execute(callback: HttpCallback?) {
        HttpEngine.execute(generateReq(), callback, cacheMode)
    }

    private fun generateReq(): Request {
        return when (method) {
            HttpMethod.GET -> generateGetReq()
            HttpMethod.POST -> generatePostReq()
        }
    }

    private fun generateGetReq(): Request {
        val builder = Uri.parse(requestUrl)
                .buildUpon()
        paramsForGet.entries.forEach {
            // Uri.Builder percent-encodes each key and value, so callers pass them unencoded.
            builder.appendQueryParameter(it.key, it.value)
        }
        return Request.Builder().url(builder.build().toString()).get().build()
    }

    private fun generatePostReq(): Request {
        // commonParams is inserted raw, so it must already be JSON; for example {"a":1} gives
        // {"common":{"a":1}}.
        val body = "{\"common\":" + commonParams + "}"
        val requestBuilder = Request.Builder()
        if (!TextUtils.isEmpty(body)) {
            // The body and its character count go to the native call, and its result is sent as
            // the X-Md5-Secret header.
            val md5 = gpvm.stringFromJNI(body, body.length)

            val accessKey = AppUtils2.getAppKey() + ":" + "YOUR_ACCESS_SECRET"

            // The String is encoded as UTF-8 and sent with an octet-stream content type, even
            // though it holds JSON text.
            val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), body)
            requestBuilder
                    .post(requestBody)
                    .header("X-Md5-Secret", md5)
                    .header("X-Access-Key", accessKey)
        }
        val request = requestBuilder
                .url(requestUrl)
                .build()
        return request
    }

}
