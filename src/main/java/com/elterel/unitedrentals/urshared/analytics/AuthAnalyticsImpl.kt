/*
 * Turns sign-in code, sign-out, session-expiry and token-refresh-failure notifications into named
 * events on an AnalyticsEngine. Each method forwards the eventName of one AnalyticsEvent, and only
 * refreshTokenFailed attaches parameters.
 */
package com.elterel.unitedrentals.urshared.analytics

class AuthAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : AuthAnalytics {
    override fun codeGenerated() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_CODE_GENERATED.eventName)
    }

    override fun signOut() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_OUT.eventName)
    }

    override fun sessionExpired() {
        analyticsEngine.logEvent(AnalyticsEvent.AUTOMATIC_SIGN_OUT.eventName)
    }

    override fun refreshTokenFailed(
        host: String,
        path: String,
        userID: String,
        timestamp: String,
        error: String
    ) {
        // All five arguments are passed through as given, with none dropped or checked. Each is
        // keyed by its AnalyticsEventParameter, for example host under HOST.parameter.
        val parameters = mutableMapOf(
            AnalyticsEventParameter.HOST.parameter to host,
            AnalyticsEventParameter.PATH.parameter to path,
            AnalyticsEventParameter.USERID.parameter to userID,
            AnalyticsEventParameter.TIMESTAMP.parameter to timestamp,
            AnalyticsEventParameter.ERROR.parameter to error,
        )

        analyticsEngine.logEvent(AnalyticsEvent.REFRESH_TOKEN_FAILED.eventName, parameters)
    }
}
