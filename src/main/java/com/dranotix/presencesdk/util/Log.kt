/*
 * Forwards debug messages unchanged to android.util.Log under the caller's tag.
 */
package com.dranotix.presencesdk.util

object Log {
    fun d(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }
}
