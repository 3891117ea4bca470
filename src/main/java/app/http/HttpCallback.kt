package app.http

/**
 * What a game SDK request tells its caller (com.cmcm.cmgame.http.HttpEngine): it starts, then
 * either succeeds with the answer's body (with the ways to write it to and read it from the
 * cache) or fails with a code, and always finishes. destroy drops the caller's listeners.
 */
interface HttpCallback {

    fun onBefore()

    fun onSuccess(responseBody: String, isCache: Boolean, deliverCacheCallback: (() -> Unit),
                  readCacheCallback: (() -> String), cacheMode: Boolean)

    fun onError(code: Int, exception: Exception)

    fun onFinish()

    fun destroy()
}
