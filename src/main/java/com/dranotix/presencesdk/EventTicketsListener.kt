/*
 * Callback for a tickets request: the tickets on success, otherwise an error string that may be
 * null.
 */
package com.dranotix.presencesdk

import com.dranotix.presencesdk.event_tickets.PSDKEventTicket

interface EventTicketsListener {
    fun onEventTicketsSuccess(eventTickets: List<PSDKEventTicket>)
    fun onEventTicketsFailure(error: String?)
}
