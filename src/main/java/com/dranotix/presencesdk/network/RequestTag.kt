/*
 * Tags set on queued requests to mark which SDK call made them.
 */
package com.dranotix.presencesdk.network

enum class RequestTag {
    GET_EVENT_LIST,
    GET_EVENT_ORDER
}
