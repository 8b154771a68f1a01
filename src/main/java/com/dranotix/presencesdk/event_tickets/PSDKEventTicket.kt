/*
 * Holds one ticket's event, seat, order, delivery and transfer details as nullable values.
 */
package com.dranotix.presencesdk.event_tickets

data class PSDKEventTicket
/**
 * The internal constructor stops code outside this module from creating tickets directly.
 */
internal constructor(
    val mEventId: String?,
    val mEventName: String?,
    val mTicketId: String?,
    val mSeatLabel: String?,
    val mSectionLabel: String?,
    val mRowLabel: String?,
    val mOrderId : String?,
    val mOrderStatus: String?,
    val delivery: TmxEventTicketsResponseBody.Delivery?,
    val mTransferStatus: String?)
