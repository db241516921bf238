/*
 * Reports token-refresh outcomes as analytics events through AnalyticsHelper. A successful refresh
 * sends only a timestamp. Every other method builds its parameters with toCausedBy, so those
 * events all carry the same two keys: the current local date-time and a cause text. Three methods
 * share the refresh-failure event name and differ only in that cause text.
 */
package com.elterel.unitedrentals.util.analytics

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.util.FailureDetailParams
import com.elterel.unitedrentals.data.util.TokenAnalyticsLogger
import com.elterel.unitedrentals.infrastructure.time.TimeProvider

class TokenAnalyticsLoggerImpl(
    private val analyticsHelper: AnalyticsHelper,
    private val timeProvider: TimeProvider,
    private val cacheHelper: CacheHelper
) : TokenAnalyticsLogger {

    companion object {
        private const val DATE = "date"
        private const val CAUSED_BY = "causedBy"
    }

    override fun logRefreshSuccess() {
        analyticsHelper.logEvent(
            event = AnalyticsEvent.TOKEN_ACCESS_REFRESH_SUCCESS.eventName,
            parameters = mutableMapOf(DATE to timeProvider.currentLocalDateTime().toString())
        )
    }

    override fun logCurrentSessionNull() {
        analyticsHelper.logEvent(
            event = AnalyticsEvent.TOKEN_ACCESS_REFRESH_FAILURE.eventName,
            parameters = toCausedBy("currentSession is null")
        )
    }

    override fun logFetchCacheProfileFailure() {
        // When no profile is cached, the cause becomes a single hyphen, so the event is still
        // logged with a non-empty value.
        val cacheProfile = cacheHelper.getProfile()?.toMinifiedJson() ?: "-"
        analyticsHelper.logEvent(
            event = AnalyticsEvent.TOKEN_FETCH_CACHE_PROFILE_FAILURE.eventName,
            parameters = toCausedBy(cacheProfile)
        )
    }

    override fun logNewSessionNull() {
        analyticsHelper.logEvent(
            event = AnalyticsEvent.TOKEN_ACCESS_REFRESH_FAILURE.eventName,
            parameters = toCausedBy("newSession is null")
        )
    }

    /**
     * A null error or a null message yields an empty cause rather than skipping the event.
     */
    override fun logRefreshTokenFail(error: Throwable?) {
        analyticsHelper.logEvent(
            event = AnalyticsEvent.TOKEN_ACCESS_REFRESH_FAILURE.eventName,
            parameters = toCausedBy(error?.localizedMessage.orEmpty())
        )
    }

    override fun logRefreshFailureDetailed(params: FailureDetailParams) {
        analyticsHelper.logEvent(
            event = AnalyticsEvent.TOKEN_ACCESS_REFRESH_DETAILED.eventName,
            parameters = toCausedBy(params.format())
        )
    }

    /**
     * The clock is read on every call, so the date marks when this event was built, and each call
     * returns a new mutable map.
     */
    private fun toCausedBy(cause: String): MutableMap<String, String> {
        return mutableMapOf(
            DATE to timeProvider.currentLocalDateTime().toString(),
            CAUSED_BY to cause
        )
    }

}
