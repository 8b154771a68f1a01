/*
 * Walks the whole SDK once against live servers named by the presence.host property and prints
 * each answer. The steps run in order because each needs the one before. Sign-in stores the host
 * tokens that the member id, event and ticket requests send. The tickets need an event and an
 * order id from the event list. Refresh and sign-out need the refresh and id tokens from sign-in.
 */
package com.dranotix.presencesdk

import androidx.core.util.Consumer
import com.dranotix.presencesdk.datastore.file.FileHelperImpl
import com.dranotix.presencesdk.event_tickets.PSDKEventTicket
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.SportsXRRepository
import com.dranotix.presencesdk.login.SportsXRRequestResolver
import com.dranotix.presencesdk.login.SportsXRServiceSettings
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.login.UserInfoManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host app's part, against the servers at -Dpresence.host: signs in, loads the fan's member
 * id, events and one order's tickets, refreshes the token, signs out and uses the file cache.
 */
@RunWith(RobolectricTestRunner::class)
class PresenceExample {
    @Test
    fun run() {
        // Needs -Dpresence.host set to the servers' base URL. It is used for both the SDK and the
        // resolver.
        val host = System.getProperty("presence.host")
        val context = RuntimeEnvironment.getApplication()
        // Set before any call, since SDK requests append paths such as /events and /member to
        // hostEnvironment.
        ConfigManager.getInstance(context).hostEnvironment = host
        val repository = SportsXRRepository(context)
        val resolver = SportsXRRequestResolver(repository, SportsXRServiceSettings(
                "presence-example", null, null, "presence-example://signed-in", "openid", null, host))
        // This listener stays registered for the rest of the run, so it also prints the later
        // refresh result.
        listenForLogin { println("Login listener: $it") }

        // Consumer(it) turns awaitAnswer's answer lambda into the androidx Consumer the resolver
        // expects.
        val signedIn = awaitAnswer<Boolean> { resolver.exchangeTokenRequest("example-code", "example-verifier", Consumer(it)) }
        println("Signed in: $signedIn, token from SportsXR: ${repository.isTokenFromSportsXR()}")

        val userInfo = awaitAnswer<Boolean> { resolver.requestUserInfo(UserInfoManager.getInstance(context), Consumer(it)) }
        println("User info: $userInfo, member id: ${UserInfoManager.getInstance(context).memberId}")

        val events = awaitAnswer<List<PSDKEvent>> { answer ->
            EventsManager(context).getEvents(object : EventsListener {
                override fun onEventsSuccess(events: List<PSDKEvent>) = answer(events)
                // Throws instead of answering, so a failed events call fails the run rather than
                // timing out.
                override fun onEventsFailure(error: String) = throw AssertionError("events failed: $error")
            })
        }
        events.forEach { println("Event: $it") }

        // first() throws when the fan has no events. The !! checks below throw when that event has
        // no host orders or the first order has no id.
        val event = events.first()
        val orderId = event.mHostOrders!!.first().orderId!!
        val tickets = awaitAnswer<List<PSDKEventTicket>> { answer ->
            EventTicketsManager(context).getOrderTickets(event, orderId, object : EventTicketsListener {
                override fun onEventTicketsSuccess(eventTickets: List<PSDKEventTicket>) = answer(eventTickets)
                override fun onEventTicketsFailure(error: String?) = throw AssertionError("tickets failed: $error")
            })
        }
        tickets.forEach { println("Ticket of order $orderId: $it") }

        val tokenManager = TokenManager.getInstance(context)
        // The listener is added inside the block, before the refresh starts, so its first answer
        // is this refresh's result.
        awaitAnswer<String> { answer ->
            listenForLogin(answer)
            // !! fails when sign-in stored no HOST refresh token.
            resolver.refreshToken(tokenManager.getRefreshToken(TMLoginApi.BackendName.HOST)!!)
        }
        println("Stored access token: ${tokenManager.getAccessToken(TMLoginApi.BackendName.HOST)}")

        // hostIdToken reads the HOST_ID_TOKEN preference; !! fails when sign-in stored none.
        val signedOut = awaitAnswer<Boolean> { resolver.logoutRequest(tokenManager.hostIdToken!!, Consumer(it)) }
        println("Signed out: $signedOut, token from SportsXR: ${repository.isTokenFromSportsXR()}")

        val fileHelper = FileHelperImpl(context)
        // use closes the output stream before the read below opens the same name.
        fileHelper.getFileOutputStream("last-order.txt").use { it.write(orderId.toByteArray()) }
        println("Cache file reads back: " + fileHelper.getFileInputStream("last-order.txt").use { String(it.readBytes()) })
    }
}
