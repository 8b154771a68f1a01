package com.dranotix.presencesdk

import android.os.Looper
import com.dranotix.presencesdk.login.PresenceLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TmxLoginNotifier
import org.robolectric.Shadows.shadowOf

/**
 * Idles the main looper, where Volley answers, until done() holds; fails after 10 s.
 */
fun idleMainLooperUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > deadline) throw AssertionError("no answer within 10 s")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * Starts a call and waits for its answer.
 */
fun <T : Any> awaitAnswer(start: (answer: (T) -> Unit) -> Unit): T {
    var result: T? = null
    start { result = it }
    idleMainLooperUntil { result != null }
    return result!!
}

/**
 * Adds a login listener that answers "METHOD accessToken" or "FAILED error".
 */
fun listenForLogin(answer: (String) -> Unit) = TmxLoginNotifier.getInstance().addLoginListener(object : PresenceLoginListener {
    override fun onLoginEvent(method: PresenceLoginListener.Method, backend: TMLoginApi.BackendName, accessToken: String?) =
            answer("$method $accessToken")

    override fun onLoginFailed(backend: TMLoginApi.BackendName, error: String?) = answer("FAILED $error")
})
