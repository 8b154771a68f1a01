/*
 * Sends token requests over Volley and turns the JSON replies into stored tokens for the HOST
 * backend. exchangeToken and refreshToken POST a prepared form body. A parseable reply goes
 * through handleSuccessfulTokenResponse, which sets a SharedPreferences flag, stores the id token
 * and writes the access and refresh tokens with an expiry into TokenManager. Exchange results
 * reach the caller through a Consumer. Refresh results reach login listeners through
 * TmxLoginNotifier, after TokenManager is told the refresh has finished. logout sends a GET and,
 * on success, clears the flag that isTokenFromSportsXR reads.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import androidx.core.util.Consumer
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue

class SportsXRRepository(private val context: Context) {

    companion object {
        /**
         * Preference key that is set to true once a token reply is stored and set back to false
         * after a successful logout.
         */
        private const val TOKEN_IS_FROM_SPORTS_XR = "TOKEN_IS_FROM_SPORTS_XR"
        private const val SPORTSXR_PREFERENCES = "SPORTSXR_PREFERENCES"
    }

    /**
     * Maps the token endpoint's JSON fields to properties; writeAuthTokens treats expiresIn as
     * seconds and multiplies it by 1000.
     */
    data class ResponseData(@SerializedName(value = "access_token") val accessToken: String,
                            @SerializedName(value = "id_token") val idToken: String,
                            @SerializedName(value = "expires_in") val expiresIn: Long,
                            @SerializedName(value = "refresh_token") val refreshToken: String) {
        companion object {
            /**
             * Any parse exception is swallowed and yields null, so callers treat malformed JSON
             * the same way as an unusable body.
             */
            fun fromJson(response: String): ResponseData? = try {
                GsonBuilder().create().fromJson(response, ResponseData::class.java)
            } catch (ex: Exception) {
                null
            }
        }
    }

    fun exchangeToken(urlString: String, requestBody: String, responseConsumer: Consumer<Boolean>) {
        val responseListener = Response.Listener<String> { responseString ->
            responseConsumer.accept(handleExchangeSuccessResponse(responseString))
        }

        // On any Volley error the caller gets false, TokenManager is told the HOST refresh has
        // finished, and the error's network response is passed on to login-failed listeners.
        val errorListener = Response.ErrorListener {
            responseConsumer.accept(false)

            TokenManager.getInstance(context)
                    .tokensRefreshFinished(TMLoginApi.BackendName.HOST)

            TmxLoginNotifier.getInstance().notifyLoginFailed(context,
                    TMLoginApi.BackendName.HOST, it.networkResponse)
        }

        // These overrides make Volley send requestBody unchanged as UTF-8 bytes, which is Kotlin's
        // default for toByteArray, with a form-encoded content type and a JSON accept header.
        val request = object : StringRequest(Request.Method.POST, urlString, responseListener, errorListener) {
            override fun getBodyContentType(): String {
                return "application/x-www-form-urlencoded"
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["accept"] = "application/json"
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                return headers
            }

            override fun getBody(): ByteArray {
                return requestBody.toByteArray()
            }
        }
        // No retry policy is set here, so Volley's default applies, unlike in refreshToken.
        TmxNetworkRequestQueue.getInstance(context)
                .addNewRequest(request)
    }

    fun refreshToken(urlString: String, requestBody: String) {
        val responseListener = Response.Listener<String> {
            handleRefreshSuccessResponse(it)
        }
        // A failure first closes the refresh state and reports REFRESH_TOKEN_FAILED, and only then
        // passes the VolleyError to checkForRelogin.
        val errorListener = Response.ErrorListener {
            notifyRefreshFailed()

            TMLoginApi.getInstance(context)
                    .checkForRelogin(TMLoginApi.BackendName.HOST, it, context)
        }
        val request = object : StringRequest(Request.Method.POST, urlString, responseListener, errorListener) {
            override fun getBodyContentType(): String {
                return "application/x-www-form-urlencoded"
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["accept"] = "application/json"
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                return headers
            }

            override fun getBody(): ByteArray {
                return requestBody.toByteArray()
            }
        }

        // A 30-second timeout, at most one retry, and a backoff multiplier of 0, so the retry
        // keeps the same 30-second timeout.
        request.retryPolicy = DefaultRetryPolicy(30000, 1, 0f)

        TmxNetworkRequestQueue.getInstance(context).addNewRequest(request)
    }

    fun logout(urlString: String, consumer: Consumer<Boolean>) {

        // The consumer runs before the flag is cleared, so isTokenFromSportsXR still returns true
        // inside the callback.
        val responseListener = Response.Listener<String> {
            consumer.accept(true)
            clearTokenisFromSportsXR()
        }

        // A failed logout leaves the flag as it was.
        val errorListener = Response.ErrorListener {
            consumer.accept(false)
        }

        val request = object : StringRequest(Request.Method.GET, urlString, responseListener, errorListener) {
            override fun getBodyContentType(): String {
                return "application/x-www-form-urlencoded"
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/json"
                return headers
            }
        }
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(request)
    }

    private fun handleExchangeSuccessResponse(response: String): Boolean {
        // Only an empty string is rejected here, and a whitespace-only body still goes to
        // fromJson; true means the reply parsed and its tokens were handed to TokenManager.
        return if (response.isEmpty()) {
            false
        } else {
            ResponseData.fromJson(response)?.let {
                handleSuccessfulTokenResponse(it)
                true
            } ?: false
        }
    }

    /**
     * Sets the flag first, then stores the id token, then the access and refresh tokens, all for
     * HOST.
     */
    private fun handleSuccessfulTokenResponse(response: ResponseData) {
        saveTokenIsFromSportXR()
        saveResponseData(TMLoginApi.BackendName.HOST, response)
        writeAuthTokens(TMLoginApi.BackendName.HOST, response)
    }

    /**
     * Returns false until a token reply has been stored, and again after a successful logout.
     */
    fun isTokenFromSportsXR(): Boolean {
        return context.getSharedPreferences(
                SPORTSXR_PREFERENCES, Context.MODE_PRIVATE
        ).getBoolean(
                TOKEN_IS_FROM_SPORTS_XR, false
        )
    }

    /**
     * apply() updates the in-memory preferences at once and writes them to disk in the background.
     */
    private fun saveTokenIsFromSportXR() {
        context.getSharedPreferences(
                SPORTSXR_PREFERENCES, Context.MODE_PRIVATE
        ).edit().putBoolean(TOKEN_IS_FROM_SPORTS_XR, true).apply()
    }

    private fun clearTokenisFromSportsXR() {
        context.getSharedPreferences(
                SPORTSXR_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(TOKEN_IS_FROM_SPORTS_XR, false).apply()
    }

    /**
     * HOST stores the id token as hostIdToken; any other backend stores it as archticsIdToken.
     */
    private fun saveResponseData(backendName: TMLoginApi.BackendName, response: ResponseData) {
        if (backendName == TMLoginApi.BackendName.HOST) {
            TokenManager.getInstance(context)
                    .hostIdToken = response.idToken
        } else {
            TokenManager.getInstance(context)
                    .archticsIdToken = response.idToken
        }
    }

    private fun writeAuthTokens(backendName: TMLoginApi.BackendName, response: ResponseData) {

        // The expiry is half the reported lifetime. For example, expiresIn 3600 gives now +
        // 3600*1000/2 = now + 1,800,000 ms, which is 30 minutes. Multiplying before dividing keeps
        // odd second counts exact, as in 3601 giving 1,800,500 ms. The member id is read at the
        // moment of writing.
        TokenManager.getInstance(context).writeAuthorizationTokens(
                backendName,
                response.accessToken,
                response.refreshToken,
                System.currentTimeMillis() + response.expiresIn * 1000 / 2,
                UserInfoManager.getInstance(context).memberId)
    }

    /**
     * A null, blank or unparseable body stores no tokens, closes the refresh state and reports
     * REFRESH_TOKEN_FAILED.
     */
    private fun handleRefreshSuccessResponse(response: String?) {
        if (response == null || response.isBlank()) {
            return notifyRefreshFailed()
        }
        val responseData = ResponseData.fromJson(response)
        // apply returns its non-null receiver, so the elvis branch runs only when parsing gave
        // null. Tokens are handed to TokenManager before listeners hear TOKEN_REFRESHED.
        responseData?.apply {
            handleSuccessfulTokenResponse(this)

            notifyRefreshListeners(this)
        } ?: notifyRefreshFailed()
    }

    /**
     * Shared by the HTTP error path and an unusable reply; the refresh state is closed before
     * listeners are told.
     */
    private fun notifyRefreshFailed() {
        TokenManager.getInstance(context)
                .tokensRefreshFinished(TMLoginApi.BackendName.HOST)
        TmxLoginNotifier.getInstance()
                .notifyLoginListeners(PresenceLoginListener.Method.REFRESH_TOKEN_FAILED,
                        TMLoginApi.BackendName.HOST)
    }

    /**
     * Closes the refresh state, then sends TOKEN_REFRESHED together with the new access token.
     */
    private fun notifyRefreshListeners(response: ResponseData) {
        TokenManager.getInstance(context)
                .tokensRefreshFinished(TMLoginApi.BackendName.HOST)
        TmxLoginNotifier.getInstance()
                .notifyLoginListeners(PresenceLoginListener.Method.TOKEN_REFRESHED,
                        TMLoginApi.BackendName.HOST, response.accessToken)
    }
}
