/*
 * Parses the event list body with Gson into events, each with ids, venue, date and host orders.
 * fromJson returns the parsed body or null. GetTicketsUrlBuilder later joins the HostOrder order
 * ids into its host_orders query value.
 */
package com.dranotix.presencesdk.eventlist

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class TmxEventListResponseBody(val events: List<TmEvent> = emptyList()) {

    /**
     * memberIdFilter sits outside the constructor, so the data class equals, hashCode, toString
     * and copy leave it out.
     */
    data class TmEvent(@SerializedName("tap_event_id") val tapEventId: String?,
                       @SerializedName("host_orders") val mHostOrders: List<HostOrder>?,
                       @SerializedName("is_series_child") val isSeriesChild: Boolean,
                       @SerializedName("event_name") val eventName: String?,
                       @SerializedName("event_date") val eventDate: EventDate?,
                       val venue: Venue?,
                       @SerializedName("host_event_id") val mHostEventId: String?,
                       @SerializedName("event_status") val eventStatus: String?) {
        /**
         * Whose events these are; not part of the server's answer.
         */
        var memberIdFilter: String? = null
    }

    data class Venue(@SerializedName("venue_name") val venueName: String?,
                     @SerializedName("venue_address") val venueAddress: String)

    /**
     * Order ids may be null; GetTicketsUrlBuilder drops them, so orders [A, null, B] give
     * host_orders=A,B.
     */
    data class HostOrder(@SerializedName("order_id") val orderId: String?)

    data class EventDate(@SerializedName("date_time") val dateTime: String?)

    companion object {
        /**
         * Returns null when the body is not valid JSON.
         */
        fun fromJson(json: String): TmxEventListResponseBody? = try {
            // Malformed JSON throws inside Gson and becomes null here.
            Gson().fromJson(json, TmxEventListResponseBody::class.java)
        } catch (ex: Exception) {
            null
        }
    }
}
