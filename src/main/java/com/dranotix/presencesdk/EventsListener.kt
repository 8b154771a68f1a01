/*
 * Callback for an events request: the event list on success, otherwise a non-null error string.
 */
package com.dranotix.presencesdk

import com.dranotix.presencesdk.eventlist.PSDKEvent

interface EventsListener {
    fun onEventsSuccess(events: List<PSDKEvent>)
    fun onEventsFailure(error: String)
}
