package com.dranotix.presencesdk.network

interface TmxNetworkRequestListener {
    fun onResponse(response: String)

    /**
     * statusCode is -1, and error empty, when no response came back.
     */
    fun onError(statusCode: Int, error: String)
}
