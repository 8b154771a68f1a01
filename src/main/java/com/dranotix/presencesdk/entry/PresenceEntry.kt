/*
 * One shared instance answers whether the device declares the NFC feature, which says nothing
 * about whether NFC is switched on.
 */
package com.dranotix.presencesdk.entry

import android.content.Context
import android.content.pm.PackageManager

class PresenceEntry private constructor() {

    fun isNfcSupported(context: Context): Boolean =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)

    companion object {
        val shared = PresenceEntry()
    }
}
