/*
 * Sends login outcomes to every registered PresenceLoginListener through one process-wide
 * instance. Refresh results go to onLoginEvent and failed logins to onLoginFailed.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import com.android.volley.NetworkResponse
import java.util.concurrent.CopyOnWriteArrayList

class TmxLoginNotifier private constructor() {
    /**
     * Listeners can be added while a notification runs; that round iterates the old snapshot. A
     * listener added twice is notified twice.
     */
    private val listeners = CopyOnWriteArrayList<PresenceLoginListener>()

    fun addLoginListener(listener: PresenceLoginListener) {
        listeners.add(listener)
    }

    fun notifyLoginListeners(method: PresenceLoginListener.Method, backend: TMLoginApi.BackendName,
                             accessToken: String? = null) {
        listeners.forEach { it.onLoginEvent(method, backend, accessToken) }
    }

    fun notifyLoginFailed(context: Context, backend: TMLoginApi.BackendName, response: NetworkResponse?) {
        // Null when there was no response or no body, otherwise the body decoded as UTF-8.
        val error = response?.data?.let { String(it) }
        listeners.forEach { it.onLoginFailed(backend, error) }
    }

    companion object {
        private val instance = TmxLoginNotifier()

        fun getInstance() = instance
    }
}
