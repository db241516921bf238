/*
 * Forwards each token outcome to the AnalyticsEngine under its own event name, passing the
 * caller's reason map unchanged as the parameters. No keys are added or checked here, so the
 * caller decides the entire parameter content.
 */
package com.elterel.unitedrentals.urshared.analytics

class TokenAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : TokenAnalytics {

    override fun fetchCacheProfileFailure(reason: Map<String, String>) {
        analyticsEngine.logEvent(
            event = AnalyticsEvent.TOKEN_FETCH_CACHE_PROFILE_FAILURE.eventName,
            parameters = reason
        )
    }

    override fun accessRefreshFailure(reason: Map<String, String>) {
        analyticsEngine.logEvent(
            event = AnalyticsEvent.TOKEN_ACCESS_REFRESH_FAILURE.eventName,
            parameters = reason
        )
    }

    /**
     * Although the method name lacks "Failure", it logs the TOKEN_ACCESS_REFRESH_FAILURE_DETAILED
     * event, separate from the plain failure event above.
     */
    override fun accessRefreshDetailed(reason: Map<String, String>) {
        analyticsEngine.logEvent(
            event = AnalyticsEvent.TOKEN_ACCESS_REFRESH_FAILURE_DETAILED.eventName,
            parameters = reason
        )
    }

    /**
     * The success call also takes a map named reason; it is logged as the success event's
     * parameters.
     */
    override fun accessRefreshSuccess(reason: Map<String, String>) {
        analyticsEngine.logEvent(
            event = AnalyticsEvent.TOKEN_ACCESS_REFRESH_SUCCESS.eventName,
            parameters = reason
        )
    }
}
