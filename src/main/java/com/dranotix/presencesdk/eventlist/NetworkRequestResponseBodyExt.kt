/*
 * Maps event-list and ticket network models into the SDK's data classes, copying fields by
 * position.
 */
package com.dranotix.presencesdk.eventlist

import com.dranotix.presencesdk.event_tickets.PSDKEventTicket
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody

fun TmxEventListResponseBody.TmEvent.convertToPSDKEvent(): PSDKEvent {
    // A missing venue leaves the address as an empty string but the venue name as null.
    var mAddress = ""
    var mName: String? = null
    venue?.let {
        mAddress = it.venueAddress
        mName = it.venueName
    }
    // Arguments are positional: the venue name goes to mEventVenue and the address to
    // mEventVenueDetails, so reordering parameters would silently swap these strings.
    return PSDKEvent(this.tapEventId, this.mHostOrders, this.isSeriesChild, this.eventName, this.eventDate, mName, mAddress, this.mHostEventId, this.eventStatus)
}

fun TmxEventTicketsResponseBody.EventTicket.convertToPSDKEventTicket(): PSDKEventTicket {
    return PSDKEventTicket(this.mEventId, this.mEventName, this.mTicketId, this.mSeatLabel,
    this.mSectionLabel, this.mRowLabel, this.mOrderId, this.mOrderStatus,
    this.delivery, this.mTransferStatus)
}
