/*
 * Stores the access, refresh and id tokens, expiry and member id for each backend in one private
 * SharedPreferences file. Keys are prefixed with the backend name so HOST and ARCHTICS values
 * never collide. writeAuthorizationTokens stores a whole set at once, the getters read single
 * values back, and clearTokens drops all five values for one backend. TMLoginApi.checkForRelogin
 * calls clearTokens when the server answers 400 or 401.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import com.dranotix.presencesdk.util.SingletonHolder

/**
 * Keeps each backend's tokens in SharedPreferences.
 */
class TokenManager private constructor(context: Context) {
    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private val preferences = context.getSharedPreferences(TOKEN_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Backends whose token refresh has started and not finished yet.
     */
    val refreshInProgress: MutableSet<TMLoginApi.BackendName> = mutableSetOf()

    /**
     * Setting null removes the key. apply updates memory at once and writes to disk in the
     * background.
     */
    var hostIdToken: String?
        get() = preferences.getString(key(TMLoginApi.BackendName.HOST, ID_TOKEN), null)
        set(value) = preferences.edit().putString(key(TMLoginApi.BackendName.HOST, ID_TOKEN), value).apply()

    var archticsIdToken: String?
        get() = preferences.getString(key(TMLoginApi.BackendName.ARCHTICS, ID_TOKEN), null)
        set(value) = preferences.edit().putString(key(TMLoginApi.BackendName.ARCHTICS, ID_TOKEN), value).apply()

    /**
     * The stored access token, or an empty string when there is none.
     */
    fun getAccessToken(backend: TMLoginApi.BackendName): String =
            preferences.getString(key(backend, ACCESS_TOKEN), null) ?: ""

    fun getRefreshToken(backend: TMLoginApi.BackendName): String? =
            preferences.getString(key(backend, REFRESH_TOKEN), null)

    /**
     * All four values go into one editor and one apply, so readers never see a new access token
     * beside an old refresh token. A null memberId removes any stored one.
     */
    fun writeAuthorizationTokens(backend: TMLoginApi.BackendName, accessToken: String, refreshToken: String,
                                 expiresAt: Long, memberId: String?) {
        preferences.edit()
                .putString(key(backend, ACCESS_TOKEN), accessToken)
                .putString(key(backend, REFRESH_TOKEN), refreshToken)
                .putLong(key(backend, EXPIRES_AT), expiresAt)
                .putString(key(backend, MEMBER_ID), memberId)
                .apply()
    }

    /**
     * Removing a backend that is not in the set does nothing.
     */
    fun tokensRefreshFinished(backend: TMLoginApi.BackendName) {
        refreshInProgress.remove(backend)
    }

    fun clearTokens(backend: TMLoginApi.BackendName) {
        val editor = preferences.edit()
        // The id token goes too, so after clearTokens(HOST) hostIdToken reads null and
        // getAccessToken(HOST) returns an empty string.
        listOf(ACCESS_TOKEN, REFRESH_TOKEN, EXPIRES_AT, MEMBER_ID, ID_TOKEN).forEach { editor.remove(key(backend, it)) }
        editor.apply()
    }

    /**
     * For example, key(HOST, ACCESS_TOKEN) is "HOST_ACCESS_TOKEN".
     */
    private fun key(backend: TMLoginApi.BackendName, name: String) = "${backend.name}_$name"

    /**
     * SingletonHolder builds the instance with the application context.
     */
    companion object : SingletonHolder<TokenManager>(::TokenManager) {
        private const val TOKEN_PREFERENCES = "PRESENCE_TOKENS"
        private const val ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val REFRESH_TOKEN = "REFRESH_TOKEN"
        private const val EXPIRES_AT = "EXPIRES_AT"
        private const val MEMBER_ID = "MEMBER_ID"
        private const val ID_TOKEN = "ID_TOKEN"
    }
}
