package com.dranotix.presencesdk.util

/**
 * Joins the pairs as key=value with '&'. Nothing is URL-encoded here: callers encode any value
 * that needs it first.
 */
fun buildUrlPath(params: Map<String, String>): String =
        params.entries.joinToString("&") { "${it.key}=${it.value}" }
