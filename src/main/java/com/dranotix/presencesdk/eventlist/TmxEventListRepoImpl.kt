/*
 * Sends one GET for the event list through the shared request queue. It forwards either the raw
 * body or a status code and error body to the caller's listener.
 */
package com.dranotix.presencesdk.eventlist

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.network.RequestTag
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue

class TmxEventListRepoImpl(private val context: Context,
                           private val requestQueue: TmxNetworkRequestQueue) : TmxEventListRepo {

    /**
     * Loads the signed-in fan's events from the host API with the host token.
     */
    override fun getEventList(listener: TmxNetworkRequestListener) {
        val url = ConfigManager.getInstance(context).hostEnvironment + "/events"
        val request = TmxNetworkRequest(context, Request.Method.GET, url, "",
                Response.Listener { listener.onResponse(it) },
                Response.ErrorListener { error ->
                    val response = error.networkResponse
                    // Without a network response, as on a timeout or lost connection, the listener
                    // gets -1 and an empty string. Otherwise it gets the status and the body
                    // decoded as UTF-8.
                    listener.onError(response?.statusCode ?: -1, response?.data?.let { String(it) } ?: "")
                })
        // Marks this as a host request, so TmxNetworkRequest adds Access-Token-Host when a host
        // token is stored.
        request.enableHostRequest(true)
        request.setTag(RequestTag.GET_EVENT_LIST)
        requestQueue.addNewRequest(request)
    }
}
