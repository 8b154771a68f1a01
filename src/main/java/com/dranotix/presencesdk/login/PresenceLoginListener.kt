package com.dranotix.presencesdk.login

interface PresenceLoginListener {
    enum class Method { TOKEN_REFRESHED, REFRESH_TOKEN_FAILED }

    /**
     * accessToken is the new token with TOKEN_REFRESHED, else null.
     */
    fun onLoginEvent(method: Method, backend: TMLoginApi.BackendName, accessToken: String?)

    /**
     * error is the body of the server's answer, or null when none came.
     */
    fun onLoginFailed(backend: TMLoginApi.BackendName, error: String?)
}
