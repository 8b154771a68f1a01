// Stand-in for the two servers the library calls, in one small process on 127.0.0.1: the host
// ticketing API (events, one order's tickets, member info, server time), serving the data of the
// JSON file it is given, and a plain stand-in for the SportsXR sign-in service (/connect/token and
// /connect/endsession). The host API answers only an access token that the sign-in side issued,
// and sign-out takes only a post-logout redirect that a sign-in sent as its redirect_uri.
package presencestub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class StubServer(private val data: JsonObject, port: Int) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val accessTokens = mutableSetOf<String>()
    private val refreshTokens = mutableSetOf<String>()
    private val idTokens = mutableSetOf<String>()
    private val redirectUris = mutableSetOf<String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/connect/token") { reply(it, token(form(String(it.requestBody.readBytes())))) }
        // Ends with a 200 and an empty JSON body and refuses a missing id_token_hint, whereas
        // OpenID Connect RP-initiated logout makes id_token_hint optional and normally redirects
        // to the post-logout URI.
        server.createContext("/connect/endsession") {
            val query = form(it.requestURI.rawQuery ?: "")
            val redirectKnown = query["post_logout_redirect_uri"].let { uri -> uri == null || uri in redirectUris }
            reply(it, if (redirectKnown && idTokens.remove(query["id_token_hint"])) 200 to JsonObject() else error(400, "invalid_request"))
        }
        server.createContext("/") {
            reply(it, if (it.requestHeaders.getFirst("Access-Token-Host") in accessTokens) hostApi(it.requestURI.path)
                      else error(401, "invalid_token"))
        }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    /**
     * Any non-empty code is accepted here, unlike OAuth 2.0, where the server must check that the
     * code is one it issued; every token is a random UUID rather than the signed JWT that an
     * OpenID Connect id_token is.
     */
    private fun token(params: Map<String, String>): Pair<Int, JsonObject> = when (params["grant_type"]) {
        "authorization_code" -> if (params["code"].isNullOrEmpty()) error(400, "invalid_request")
                                else issueTokens().also { params["redirect_uri"]?.let(redirectUris::add) }
        "refresh_token" -> if (refreshTokens.remove(params["refresh_token"])) issueTokens() else error(400, "invalid_grant")
        else -> error(400, "unsupported_grant_type")
    }

    private fun issueTokens(): Pair<Int, JsonObject> {
        val body = JsonObject()
        listOf("access_token" to accessTokens, "id_token" to idTokens, "refresh_token" to refreshTokens).forEach { (name, issued) ->
            val token = UUID.randomUUID().toString()
            issued.add(token)
            body.addProperty(name, token)
        }
        body.addProperty("expires_in", 3600)
        return 200 to body
    }

    private fun hostApi(path: String): Pair<Int, JsonObject> {
        val body = JsonObject()
        val ticketsPath = Regex("/events/([^/]+)/orders/([^/]+)/tickets").matchEntire(path)
        when {
            path == "/events" -> body.add("events", data.get("events"))
            path == "/member" -> body.add("member_id", data.get("member_id"))
            path == "/time" -> body.addProperty("server_time", System.currentTimeMillis())
            ticketsPath != null -> {
                val (eventId, orderId) = ticketsPath.destructured
                val tickets = JsonArray()
                data.getAsJsonArray("tickets").map { it.asJsonObject }
                        .filter { it.get("event_id").asString == eventId && it.get("order_id").asString == orderId }
                        .forEach { tickets.add(it) }
                if (tickets.isEmpty) return error(404, "not_found")
                body.add("tickets", tickets)
            }
            else -> return error(404, "not_found")
        }
        return 200 to body
    }

    private fun error(status: Int, error: String) = status to JsonObject().apply { addProperty("error", error) }

    private fun form(text: String): Map<String, String> = text.split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun reply(exchange: HttpExchange, answer: Pair<Int, JsonObject>) {
        val bytes = answer.second.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/**
 * Arguments: the data file and the port (0 picks a free one).
 */
fun main(args: Array<String>) {
    val server = StubServer(JsonParser.parseString(File(args[0]).readText()).asJsonObject, args[1].toInt())
    server.start()
    println("Stub servers at ${server.url}")
}
