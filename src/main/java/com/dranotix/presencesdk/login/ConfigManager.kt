package com.dranotix.presencesdk.login

import com.dranotix.presencesdk.util.SingletonHolder

/**
 * Settings the host app gives the SDK.
 */
class ConfigManager private constructor() {
    /**
     * Base URL of the host ticketing API, set by the host app.
     */
    var hostEnvironment: String = ""
    var mBarcodeV2Enabled: Boolean = false

    companion object : SingletonHolder<ConfigManager>({ ConfigManager() })
}
