/*
 * A Volley request whose response body comes back as a String. The constructor takes the body and
 * the success listener. enableHostRequest must be called before the request is queued, since it
 * decides whether getHeaders adds the stored HOST access token. Volley then calls getHeaders,
 * getBody, parseNetworkResponse and deliverResponse in turn.
 */
package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A string request to the SDK's servers. A host request carries the stored host token in
 * Access-Token-Host.
 */
public class TmxNetworkRequest extends Request<String> {
    private final Context context;
    private final String body;
    private final Response.Listener<String> listener;
    /**
     * False until enableHostRequest(true), so by default a request sends no token.
     */
    private boolean hostRequest;

    public TmxNetworkRequest(Context context, int method, String url, String body,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context;
        this.body = body;
        this.listener = listener;
    }

    public void enableHostRequest(boolean enabled) {
        hostRequest = enabled;
    }

    /**
     * A new mutable map on each call, so subclasses can put their own headers into it.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = TokenManager.Companion.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST);
        // getAccessToken returns an empty string rather than null, so this check alone keeps an
        // empty header from going out.
        if (hostRequest && !token.isEmpty()) {
            headers.put("Access-Token-Host", token);
        }
        return headers;
    }

    @Override
    public byte[] getBody() {
        // A null or empty body sends no body at all, so GET requests made with an empty body send
        // none.
        return body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes as UTF-8 whatever the Content-Type says, and builds the cache entry from the
        // response headers.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Failures never reach this listener; Volley sends them to the error listener given to
        // super.
        listener.onResponse(response);
    }
}
