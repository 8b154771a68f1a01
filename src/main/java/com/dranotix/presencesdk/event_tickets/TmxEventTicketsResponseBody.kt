/*
 * Maps the JSON body of a tickets request onto data classes with Gson, and tells whether any
 * ticket is delivered as ROTATING. fromJson is the entry point: it returns the parsed body or
 * null, and hasRotatingEntryTicket then checks each ticket's delivery type.
 */
package com.dranotix.presencesdk.event_tickets

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class TmxEventTicketsResponseBody(val tickets: List<EventTicket>?) {

    /**
     * A null ticket list, a ticket without delivery, or a delivery without a type all count as not
     * rotating. The match is exact and case-sensitive, so "rotating" gives false.
     */
    fun hasRotatingEntryTicket(): Boolean = tickets.orEmpty().any { it.delivery?.type == Delivery.ROTATING }

    /**
     * Gson reads delivery, which has no SerializedName, from the key "delivery".
     */
    data class EventTicket(@SerializedName("event_id") val mEventId: String?,
                           @SerializedName("event_name") val mEventName: String?,
                           @SerializedName("ticket_id") val mTicketId: String?,
                           @SerializedName("seat_label") val mSeatLabel: String?,
                           @SerializedName("section_label") val mSectionLabel: String?,
                           @SerializedName("row_label") val mRowLabel: String?,
                           @SerializedName("order_id") val mOrderId: String?,
                           @SerializedName("order_status") val mOrderStatus: String?,
                           val delivery: Delivery?,
                           @SerializedName("transfer_status") val mTransferStatus: String?)

    /**
     * How a ticket gets into the venue; a ROTATING one shows a barcode drawn against server time.
     */
    data class Delivery(val type: String?) {
        companion object {
            const val ROTATING = "ROTATING"
        }
    }

    companion object {
        /**
         * Returns null when the body is not valid JSON.
         */
        fun fromJson(json: String): TmxEventTicketsResponseBody? = try {
            // Gson also returns null for an empty string, so an empty body gives null as well.
            Gson().fromJson(json, TmxEventTicketsResponseBody::class.java)
        } catch (ex: Exception) {
            null
        }
    }
}
