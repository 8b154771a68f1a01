/*
 * Immutable view of one event built from the event-list response, with venue name and address
 * flattened to strings.
 */
package com.dranotix.presencesdk.eventlist

data class PSDKEvent
internal constructor(
    val tapEventId: String?,

    val mHostOrders: List<TmxEventListResponseBody.HostOrder>?,

    val isSeriesChild: Boolean,

    val mEventName: String?,

    val mEventDate: TmxEventListResponseBody.EventDate?,

    val mEventVenue: String?,

    val mEventVenueDetails: String?,

    val mHostEventId: String?,

    val eventStatus: String?
)
