/*
 * Loads the event list and passes the result to a TmxNetworkRequestListener.
 */
package com.dranotix.presencesdk.eventlist

import com.dranotix.presencesdk.network.TmxNetworkRequestListener

interface TmxEventListRepo {
    fun getEventList(listener: TmxNetworkRequestListener)
}
