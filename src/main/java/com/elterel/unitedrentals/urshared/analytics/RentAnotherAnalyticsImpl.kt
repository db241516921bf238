/*
 * Logs a separate parameterless event for each rent-another choice: one for calling and one for
 * the web.
 */
package com.elterel.unitedrentals.urshared.analytics

internal class RentAnotherAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : RentAnotherAnalytics {

    override fun call() {
        analyticsEngine.logEvent(AnalyticsEvent.RENT_ANOTHER_CALL_ACTION.eventName)
    }

    override fun web() {
        analyticsEngine.logEvent(AnalyticsEvent.RENT_ANOTHER_WEB_ACTION.eventName)
    }
}
