/*
 * Builds OAuth-style form parameters from SportsXRServiceSettings and hands them to
 * SportsXRRepository, which sends the requests and stores the results. Code exchange and refresh
 * both POST to host plus /connect/token. Logout puts its parameters into the query string of host
 * plus /connect/endsession. Each optional setting adds its parameter only when it is non-null.
 */
package com.dranotix.presencesdk.login

import androidx.core.util.Consumer
import com.dranotix.presencesdk.util.buildUrlPath
import java.net.URLEncoder

class SportsXRRequestResolver(private val repository: SportsXRRepository,
                              private val settings : SportsXRServiceSettings) {

    fun exchangeTokenRequest(code: String, codeVerifier: String, consumer: Consumer<Boolean>) {

        // mutableMapOf keeps insertion order, so parameters reach buildUrlPath in the order they
        // were added. Only redirect_uri is URL-encoded here; code and codeVerifier are passed as
        // given.
        val bodyMap = mutableMapOf<String, String>()
                .apply {
                    put("grant_type", "authorization_code")
                    put("code", code)
                    settings.redirectScheme?.let {
                        put("redirect_uri", URLEncoder.encode(it, "utf-8"))
                    }
                }

        settings.consumerKey?.let {
            bodyMap["client_id"] = it
        }

        bodyMap["code_verifier"] = codeVerifier

        settings.consumerSecret?.let {
            bodyMap["client_secret"] = it
        }

        createRequest(settings.host + "/connect/token", bodyMap, consumer)
    }

    private fun createRequest(urlString: String, bodyMap: Map<String, String>,
                              consumer: Consumer<Boolean>) {
        val requestBody = buildUrlPath(bodyMap)
        repository.exchangeToken(urlString, requestBody, consumer)
    }

    fun requestUserInfo(userInfoManager: UserInfoManager, consumer: Consumer<Boolean>) {
        userInfoManager.requestUserInfo(TMLoginApi.BackendName.HOST, consumer)
    }

    /**
     * Takes no consumer, because the outcome reaches login listeners through the repository's
     * refresh handlers.
     */
    fun refreshToken(refreshToken: String) {
        val bodyMap = mutableMapOf<String, String>(
                "grant_type" to "refresh_token",
                "refresh_token" to refreshToken)

        settings.consumerKey?.let {
            bodyMap["client_id"] = it
        }

        settings.consumerSecret?.let{
            bodyMap["client_secret"] = it
        }

        val body = buildUrlPath(bodyMap)
        val url = settings.host + "/connect/token"

        repository.refreshToken(url, body)
    }

    /**
     * The parameters go into the URL because the repository sends logout as a GET with no body.
     */
    fun logoutRequest(idToken: String, consumer: Consumer<Boolean>) {

        val bodyMap = mutableMapOf<String, String>(
                "id_token_hint" to idToken
        )

        settings.redirectScheme?.let {
            bodyMap["post_logout_redirect_uri"] = URLEncoder.encode(it, "utf-8")
        }

        val body = buildUrlPath(bodyMap)
        val url = settings.host + "/connect/endsession?" + body

        repository.logout(url, consumer)
    }
}
