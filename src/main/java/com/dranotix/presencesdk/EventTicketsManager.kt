/*
 * Fetches the tickets of one event order from the host backend and hands them to a listener.
 * getOrderTickets stores the listener, builds a GET request through createEventTicketsRequest and
 * adds it to the shared request queue. The request's success callback goes to
 * processTicketsFromServer and its error callback to processError, and both report to the stored
 * listener. The host access token is read once when the manager is built and reused for every
 * request's headers. The listener is a single field, so a later call replaces the listener that
 * still-pending earlier requests will report to.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.dranotix.presencesdk.entry.PresenceEntry
import com.dranotix.presencesdk.event_tickets.PSDKEventTicket
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.eventlist.GetTicketsUrlBuilder
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.eventlist.convertToPSDKEventTicket
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.network.RequestTag
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.util.CommonUtils
import java.util.HashMap

class EventTicketsManager(val mContext: Context) {

    private val mRequestQueue: TmxNetworkRequestQueue
    /**
     * Set only by getOrderTickets; the request callbacks read it, and they run only after it has
     * been assigned.
     */
    private lateinit var eventTicketsListener: EventTicketsListener
    internal val mHostAccessToken: String

    init {
        // Read once here, so a token refreshed later is not picked up by this instance; an empty
        // token sends requests without auth headers.
        mHostAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST)
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext)
    }

    fun getOrderTickets(mEventInfo: PSDKEvent, orderId: String, eventTicketsListener: EventTicketsListener) {
        // Assigned before the request is queued so the callbacks always find a listener.
        this.eventTicketsListener = eventTicketsListener
        val eventTicketsRequest = createEventTicketsRequest(mEventInfo, orderId)
        mRequestQueue.addNewRequest(eventTicketsRequest)
    }

    /**
     * Create request to fetch tickets for an event order
     */
    private fun createEventTicketsRequest(mEventInfo: PSDKEvent, orderId: String): TmxNetworkRequest {
        val eventHostOrders = mEventInfo.mHostOrders
        val tapEventId = mEventInfo.tapEventId
        val seriesChild = mEventInfo.isSeriesChild
        val barcodeV2Enabled = ConfigManager.getInstance(mContext).mBarcodeV2Enabled
        val nfcSupport = PresenceEntry.shared.isNfcSupported(mContext)

        val eventOrderUrl =
            GetTicketsUrlBuilder.buildCompleteEventTicketsUrl(
                true, "", eventHostOrders, tapEventId, seriesChild, orderId, null,
                barcodeV2Enabled, nfcSupport, ConfigManager.getInstance(mContext).hostEnvironment
            )

        val httpGetOrder = object : TmxNetworkRequest(
            mContext,
            Request.Method.GET,
            eventOrderUrl,
            "",
            Response.Listener { response -> processTicketsFromServer(response, orderId) },
            Response.ErrorListener { error -> processError(error, orderId) }) {

            override fun getHeaders(): Map<String, String> {
                // The parent headers may be null, in which case a fresh map is used so the token
                // headers can still be added.
                var headers: MutableMap<String, String>? = super.getHeaders()

                if (headers == null) {
                    headers = HashMap()
                }
                if (!TextUtils.isEmpty(mHostAccessToken)) {
                    headers.put("Access-Token-Host", mHostAccessToken)

                    // In the TEST environment only Access-Token-Host is sent; elsewhere
                    // Authorization is added too, e.g. token abc gives "Bearer abc".
                    if (TmxGlobalConstants.getEnvironment() !== PresenceSDK.SDKEnvironment.TEST) {
                        val accessToken = String.format("Bearer %s", mHostAccessToken)
                        headers.put("Authorization", accessToken)
                    }
                }
                return headers
            }
        }
        // The host-request flag follows the same condition as the token headers, so both are on or
        // both are off.
        httpGetOrder.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken))
        httpGetOrder.setTag(RequestTag.GET_EVENT_ORDER)

        return httpGetOrder

    }

    /**
     * Process response from server
     */
    private fun processTicketsFromServer(response: String, orderId: String) {
        // An empty body returns without calling either listener method.
        if (TextUtils.isEmpty(response)) {
            return
        }
        val psdkEventTickets = arrayListOf<PSDKEventTicket>()
        val responseBody = TmxEventTicketsResponseBody.fromJson(response)
        responseBody?.let {
            // The secure entry clock is synced only when the response contains a rotating entry
            // ticket, before tickets are converted.
            if (it.hasRotatingEntryTicket()) {
                CommonUtils.getSecureEntryClock(mContext).syncTime()
            }
            // Success is reported only when the body parses and has a tickets list; an empty list
            // still reports success with no tickets.
            it.tickets?.let {
                it.forEach { tmxEventTicket ->
                    psdkEventTickets.add(tmxEventTicket.convertToPSDKEventTicket())
                }
                eventTicketsListener.onEventTicketsSuccess(psdkEventTickets)
            }
        }
    }

    private fun processError(error: VolleyError, orderId: String) {
        // Only the error's message is passed on, which may be null.
        eventTicketsListener.onEventTicketsFailure(error.message)
    }
}
