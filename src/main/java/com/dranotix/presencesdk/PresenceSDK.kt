/*
 * Declares the two SDK environments, PRODUCTION and TEST, that TmxGlobalConstants stores.
 */
package com.dranotix.presencesdk

object PresenceSDK {
    enum class SDKEnvironment { PRODUCTION, TEST }
}
