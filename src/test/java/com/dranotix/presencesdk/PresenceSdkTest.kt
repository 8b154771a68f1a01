/*
 * Checks the SDK against a StubServer that answers from presence-test-data.json. It covers
 * sign-in, events, order tickets with the secure clock sync, member id, refresh, sign-out, refused
 * calls and unencoded URL parameters. JUnit builds a new instance per test, so each test gets its
 * own server: @Before starts it and points hostEnvironment at it, and @After stops it.
 */
package com.dranotix.presencesdk

import androidx.core.util.Consumer
import com.dranotix.presencesdk.event_tickets.PSDKEventTicket
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.SportsXRRepository
import com.dranotix.presencesdk.login.SportsXRRequestResolver
import com.dranotix.presencesdk.login.SportsXRServiceSettings
import com.dranotix.presencesdk.login.TMLoginApi.BackendName.HOST
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.buildUrlPath
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import presencestub.StubServer

@RunWith(RobolectricTestRunner::class)
class PresenceSdkTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * getResource returns null when the data file is missing, and !! then fails the instance
     * before any test runs.
     */
    private val server = StubServer(JsonParser.parseString(
            javaClass.getResource("/presence-test-data.json")!!.readText()).asJsonObject, 0)
    private val repository = SportsXRRepository(context)
    /**
     * The resolver talks to the same stub as the SDK requests.
     */
    private val resolver = SportsXRRequestResolver(repository,
            SportsXRServiceSettings("test-client", null, null, "test://signed-in", null, null, server.url))
    private val tokenManager = TokenManager.getInstance(context)

    @Before
    fun startServer() {
        server.start()
        ConfigManager.getInstance(context).hostEnvironment = server.url
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The default code is one the stub accepts; the refused-call test passes an empty one.
     */
    private fun signIn(code: String = "code") =
            awaitAnswer<Boolean> { resolver.exchangeTokenRequest(code, "verifier", Consumer(it)) }

    /**
     * Typed Any so that both outcomes end the wait: a List on success, the error string on
     * failure.
     */
    private fun loadEvents() = awaitAnswer<Any> { answer ->
        EventsManager(context).getEvents(object : EventsListener {
            override fun onEventsSuccess(events: List<PSDKEvent>) = answer(events)
            override fun onEventsFailure(error: String) = answer(error)
        })
    }

    @Test
    fun eventsReachTheListenerWithoutATokenAsFailure() {
        // Before sign-in no host token is stored, so no header is sent and the stub's refusal body
        // reaches onEventsFailure unchanged.
        assertEquals("{\"error\":\"invalid_token\"}", loadEvents())
        signIn()
        val events = loadEvents() as List<*>
        // The second event comes back without a venue name: mEventVenue is null and
        // mEventVenueDetails is empty.
        assertEquals(listOf("Arena" to "1 Main St", null to ""),
                events.map { (it as PSDKEvent).mEventVenue to it.mEventVenueDetails })
    }

    @Test
    fun orderTicketsReachTheListenerAndSyncTheSecureClock() {
        signIn()
        val event = (loadEvents() as List<*>).first() as PSDKEvent
        val tickets = awaitAnswer<List<PSDKEventTicket>> { answer ->
            EventTicketsManager(context).getOrderTickets(event, "O1", object : EventTicketsListener {
                override fun onEventTicketsSuccess(eventTickets: List<PSDKEventTicket>) = answer(eventTickets)
                override fun onEventTicketsFailure(error: String?) = throw AssertionError(error)
            })
        }
        assertEquals(listOf("T1", "T2"), tickets.map { it.mTicketId })
        // After the tickets arrive, the test also waits, up to 10 s, for a clock sync to set
        // offsetMillis.
        idleMainLooperUntil { CommonUtils.getSecureEntryClock(context).offsetMillis != null }
    }

    @Test
    fun signInStoresTheHostTokenAndTheSportsXRFlag() {
        assertTrue(signIn())
        // getAccessToken returns an empty string when nothing is stored, so non-empty means
        // sign-in wrote a token.
        assertTrue(tokenManager.getAccessToken(HOST).isNotEmpty())
        assertTrue(repository.isTokenFromSportsXR())
    }

    @Test
    fun userInfoStoresTheMemberId() {
        signIn()
        assertTrue(awaitAnswer { resolver.requestUserInfo(UserInfoManager.getInstance(context), Consumer(it)) })
        assertEquals("fan-7", UserInfoManager.getInstance(context).memberId)
    }

    @Test
    fun refreshStoresTheNewTokenAndTellsTheListeners() {
        signIn()
        // Read before the refresh so the test can show that the stored token changed.
        val oldToken = tokenManager.getAccessToken(HOST)
        val loginEvent = awaitAnswer<String> {
            listenForLogin(it)
            resolver.refreshToken(tokenManager.getRefreshToken(HOST)!!)
        }
        assertNotEquals(oldToken, tokenManager.getAccessToken(HOST))
        // The listener answers "METHOD token", which ties the event to the token now stored.
        assertEquals("TOKEN_REFRESHED " + tokenManager.getAccessToken(HOST), loginEvent)
    }

    @Test
    fun signOutClearsTheSportsXRFlag() {
        signIn()
        assertTrue(awaitAnswer { resolver.logoutRequest(tokenManager.hostIdToken!!, Consumer(it)) })
        assertFalse(repository.isTokenFromSportsXR())
    }

    @Test
    fun refusedCallsReportFailureAndRefusedRefreshDropsTheTokens() {
        val loginEvents = mutableListOf<String>()
        // This listener stays registered while later calls in the test notify too, so only the
        // last entry is checked.
        listenForLogin { loginEvents.add(it) }
        // An empty code is refused, and the failure listener gets the stub's error body.
        assertFalse(signIn(code = ""))
        assertEquals("FAILED {\"error\":\"invalid_request\"}", loginEvents.last())

        signIn()
        // A refused sign-out answers false and leaves the SportsXR flag as sign-in set it.
        assertFalse(awaitAnswer { resolver.logoutRequest("unknown-id-token", Consumer(it)) })
        assertTrue(repository.isTokenFromSportsXR())

        // A refused refresh carries no token, hence null, and the test then expects the HOST
        // access token to be gone.
        assertEquals("REFRESH_TOKEN_FAILED null", awaitAnswer<String> {
            listenForLogin(it)
            resolver.refreshToken("unknown-refresh-token")
        })
        assertEquals("", tokenManager.getAccessToken(HOST))
    }

    @Test
    fun buildUrlPathLeavesValuesUnencoded() {
        // The colon, slashes and space stay raw, because callers encode values themselves.
        assertEquals("redirect_uri=app://in&scope=openid profile",
                buildUrlPath(mapOf("redirect_uri" to "app://in", "scope" to "openid profile")))
    }
}
