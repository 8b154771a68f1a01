package com.dranotix.presencesdk.eventlist

import com.dranotix.presencesdk.util.buildUrlPath

object GetTicketsUrlBuilder {

    /**
     * The URL of one order's tickets on the host API at hostEnvironment. A host event is found by
     * its tap event id, any other by its Archtics event id; the query carries the other arguments.
     */
    fun buildCompleteEventTicketsUrl(isHostEvent: Boolean, archticsEventId: String,
                                     hostOrders: List<TmxEventListResponseBody.HostOrder>?,
                                     tapEventId: String?, isSeriesChild: Boolean, orderId: String,
                                     memberId: String?, barcodeV2Enabled: Boolean, nfcSupported: Boolean,
                                     hostEnvironment: String): String {
        val eventId = if (isHostEvent) tapEventId else archticsEventId
        val query = mutableMapOf(
                "series_child" to isSeriesChild.toString(),
                "barcode_v2" to barcodeV2Enabled.toString(),
                "nfc" to nfcSupported.toString())
        hostOrders?.let { orders -> query["host_orders"] = orders.mapNotNull { it.orderId }.joinToString(",") }
        memberId?.let { query["member_id"] = it }
        return "$hostEnvironment/events/$eventId/orders/$orderId/tickets?" + buildUrlPath(query)
    }
}
