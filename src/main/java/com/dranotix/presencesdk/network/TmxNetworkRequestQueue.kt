package com.dranotix.presencesdk.network

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.dranotix.presencesdk.util.SingletonHolder

/**
 * The one Volley queue that every request of the SDK goes through.
 */
class TmxNetworkRequestQueue private constructor(context: Context) {
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context)

    fun <T> addNewRequest(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object : SingletonHolder<TmxNetworkRequestQueue>(::TmxNetworkRequestQueue)
}
