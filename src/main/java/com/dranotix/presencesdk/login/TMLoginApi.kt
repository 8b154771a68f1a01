package com.dranotix.presencesdk.login

import android.content.Context
import com.android.volley.VolleyError
import com.dranotix.presencesdk.util.SingletonHolder

class TMLoginApi private constructor() {

    enum class BackendName { HOST, ARCHTICS }

    /**
     * When the server refused the session (400 or 401), the backend's tokens are dropped and the
     * fan has to sign in again.
     */
    fun checkForRelogin(backend: BackendName, error: VolleyError, context: Context) {
        val statusCode = error.networkResponse?.statusCode
        if (statusCode == 400 || statusCode == 401) {
            TokenManager.getInstance(context).clearTokens(backend)
        }
    }

    companion object : SingletonHolder<TMLoginApi>({ TMLoginApi() })
}
