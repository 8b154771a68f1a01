package com.dranotix.presencesdk

import android.os.Looper
import com.dranotix.presencesdk.login.PresenceLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TmxLoginNotifier
import org.robolectric.Shadows.shadowOf

/**
 * Starts a call and idles the main looper, where Volley answers, until the call has answered.
 */
fun <T : Any> awaitAnswer(start: (answer: (T) -> Unit) -> Unit): T {
    var result: T? = null
    start { result = it }
    val deadline = System.currentTimeMillis() + 10_000
    while (result == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return result ?: throw AssertionError("no answer within 10 s")
}

/**
 * Adds a login listener that answers "METHOD accessToken" or "FAILED error".
 */
fun listenForLogin(answer: (String) -> Unit) = TmxLoginNotifier.getInstance().addLoginListener(object : PresenceLoginListener {
    override fun onLoginEvent(method: PresenceLoginListener.Method, backend: TMLoginApi.BackendName, accessToken: String?) =
            answer("$method $accessToken")

    override fun onLoginFailed(backend: TMLoginApi.BackendName, error: String?) = answer("FAILED $error")
})
