package com.dranotix.presencesdk

/**
 * The SDK environment chosen by the host app; PRODUCTION until it sets another.
 */
object TmxGlobalConstants {
    private var environment = PresenceSDK.SDKEnvironment.PRODUCTION

    fun getEnvironment(): PresenceSDK.SDKEnvironment = environment

    fun setEnvironment(environment: PresenceSDK.SDKEnvironment) {
        this.environment = environment
    }
}
