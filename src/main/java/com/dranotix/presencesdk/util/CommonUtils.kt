/*
 * Hands out the application-wide SecureEntryClock, so every caller sees the same offset.
 */
package com.dranotix.presencesdk.util

import android.content.Context

object CommonUtils {
    fun getSecureEntryClock(context: Context): SecureEntryClock = SecureEntryClock.getInstance(context)
}
