/*
 * Logs the catalog search event with no parameters through the analytics engine.
 */
package com.elterel.unitedrentals.urshared.analytics

internal class SearchAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : SearchAnalytics {
    override fun catalog() {
        analyticsEngine.logEvent(
            event = AnalyticsEvent.SEARCH_CATALOG.eventName,
        )
    }
}
