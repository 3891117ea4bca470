/*
 * Starts an OAID request through OaidRequester only when the "_oaid" config key holds a missing or
 * empty value, and exposes one shared helper.
 */
package com.taltezo.opendevice.aidl

import android.text.TextUtils
import appcontext.AppContextHolder
import config.ConfigManager
import kotlin.LazyThreadSafetyMode

class PPSServiceConnectHelper private constructor() {
    /**
     * 请求 OAID
     */
    fun checkRequestOAID() {
        val cacheOAID = ConfigManager.getInstance().getString("_oaid", "")
        if (TextUtils.isEmpty(cacheOAID)) {
            val oaidRequester = OaidRequester()
            oaidRequester.request(AppContextHolder.getContext())
        }
    }


    companion object {
        /**
         * Synchronized lazy initialization builds a single instance even when threads race on
         * first access.
         */
        public val instance: PPSServiceConnectHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PPSServiceConnectHelper() }

    }
}
