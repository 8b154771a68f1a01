/*
 * Loads the event list through a repository and reports converted events to a listener. getEvents
 * stores the listener and asks the repository for the list, passing one fixed network listener.
 * That network listener's onResponse parses the response through handleResponse, and its onError
 * forwards the error text as a failure. Like the tickets manager, a single listener field means
 * each call replaces the previous listener.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.text.TextUtils
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.eventlist.TmxEventListRepo
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.eventlist.convertToPSDKEvent
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.util.Log

class EventsManager(val mContext: Context) {
    private lateinit var eventsListener: EventsListener
    /**
     * Built on the shared request queue for this context.
     */
    private val eventListRepo: TmxEventListRepo = TmxEventListRepoImpl(mContext, TmxNetworkRequestQueue.getInstance(mContext))

    private val mEventsNetworkListener: TmxNetworkRequestListener = object : TmxNetworkRequestListener {
        override fun onResponse(response: String) {
            Log.d(TAG, "onResponse() called with: response = [$response]")
            handleResponse(response)
        }

        override fun onError(statusCode: Int, error: String) {
            Log.d(TAG, "onError() called with: statusCode = [$statusCode], error = [$error]")
            // A status of -1 with empty text is only logged here; the failure is still forwarded
            // below.
            if (statusCode == -1 && TextUtils.isEmpty(error)) {
                Log.d(TAG, "Volley reports an empty error")
            }
            eventsListener.onEventsFailure(error)
        }
    }

    /**
     * Try to load events from Ticketmaster servers.
     */
    fun getEvents(eventsListener: EventsListener) {
        this.eventsListener = eventsListener
        eventListRepo.getEventList(mEventsNetworkListener)
    }

    /**
     * Process response from server
     */
    private fun handleResponse(response: String){
        val psdkEvents: MutableList<PSDKEvent> = arrayListOf()
        val responseBody = TmxEventListResponseBody.fromJson(response)
        // If parsing yields null, no listener method is called.
        responseBody?.let {
            it.events.forEach { tmxEvent ->
                tmxEvent.memberIdFilter = "*HOST*"
                psdkEvents.add(tmxEvent.convertToPSDKEvent())
            }
            eventsListener.onEventsSuccess(psdkEvents)
        }
    }

    companion object {
        private val TAG = EventsManager::class.java.simpleName
    }
}
