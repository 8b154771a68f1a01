/*
 * Holds nullable client configuration; SportsXRRequestResolver reads consumerKey, consumerSecret,
 * redirectScheme and host, adding each optional parameter only when non-null.
 */
package com.dranotix.presencesdk.login

data class SportsXRServiceSettings(val consumerKey: String?,
                                   val consumerSecret: String?,
                                   val tenantId: String?,
                                   val redirectScheme: String?,
                                   val scope: String?,
                                   val tenantApiKey: String?,
                                   val host: String?)
