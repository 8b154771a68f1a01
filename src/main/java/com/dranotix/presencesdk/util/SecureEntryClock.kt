/*
 * Measures how far the device clock is from the host server's /time answer and keeps the
 * difference in offsetMillis. syncTime sends the request; device time plus the offset then gives
 * server time.
 */
package com.dranotix.presencesdk.util

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.google.gson.JsonParser

/**
 * The host server's clock, which rotating entry barcodes are drawn against.
 */
class SecureEntryClock private constructor(private val context: Context) {

    /**
     * Server time minus device time in milliseconds; null until a sync has answered.
     */
    var offsetMillis: Long? = null
        /**
         * Only a sync answer sets it.
         */
        private set

    fun syncTime() {
        val url = ConfigManager.getInstance(context).hostEnvironment + "/time"
        // A failed sync only logs the status code, or null when no response came, and keeps the
        // earlier offset.
        val request = TmxNetworkRequest(context, Request.Method.GET, url, "",
                Response.Listener { response ->
                    val serverTime = JsonParser.parseString(response).asJsonObject.get("server_time").asLong
                    // Server 1_000_500 against device 1_000_000 gives +500.
                    offsetMillis = serverTime - System.currentTimeMillis()
                },
                Response.ErrorListener { Log.d(TAG, "syncTime() failed: ${it.networkResponse?.statusCode}") })
        // Sends the host access token when one is stored.
        request.enableHostRequest(true)
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(request)
    }

    companion object : SingletonHolder<SecureEntryClock>(::SecureEntryClock) {
        private val TAG = SecureEntryClock::class.java.simpleName
    }
}
