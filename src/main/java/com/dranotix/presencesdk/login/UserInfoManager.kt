/*
 * Fetches the member id from the host API's /member endpoint and keeps it in its own
 * SharedPreferences file. memberId reads the stored value back. requestUserInfo reports the
 * outcome through the consumer only after the answer has been handled.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import androidx.core.util.Consumer
import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.util.SingletonHolder
import com.google.gson.JsonParser

/**
 * The signed-in fan's member id, fetched from the host API and kept in SharedPreferences.
 */
class UserInfoManager private constructor(private val context: Context) {
    private val preferences = context.getSharedPreferences(USER_INFO_PREFERENCES, Context.MODE_PRIVATE)

    val memberId: String?
        get() = preferences.getString(MEMBER_ID, null)

    /**
     * The consumer hears true once a member id has been stored, else false.
     */
    fun requestUserInfo(backend: TMLoginApi.BackendName, consumer: Consumer<Boolean>) {
        val url = ConfigManager.getInstance(context).hostEnvironment + "/member"
        val request = TmxNetworkRequest(context, Request.Method.GET, url, "",
                Response.Listener { response ->
                    val memberId = JsonParser.parseString(response).asJsonObject.get("member_id")?.asString
                    // A body without member_id stores nothing, so an id saved earlier stays in
                    // place.
                    memberId?.let { preferences.edit().putString(MEMBER_ID, it).apply() }
                    // The consumer hears false when member_id is missing and, through the error
                    // listener below, when the request fails.
                    consumer.accept(memberId != null)
                },
                Response.ErrorListener { consumer.accept(false) })
        // Only the HOST backend sends the host access token.
        request.enableHostRequest(backend == TMLoginApi.BackendName.HOST)
        // Goes through the shared queue; the answer arrives later, asynchronously.
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(request)
    }

    companion object : SingletonHolder<UserInfoManager>(::UserInfoManager) {
        private const val USER_INFO_PREFERENCES = "PRESENCE_USER_INFO"
        private const val MEMBER_ID = "MEMBER_ID"
    }
}
