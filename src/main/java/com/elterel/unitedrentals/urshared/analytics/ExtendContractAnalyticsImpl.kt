/*
 * Each method logs one fixed extension event name, started or confirmed, with no parameters, on
 * the injected analytics engine.
 */
package com.elterel.unitedrentals.urshared.analytics

class ExtendContractAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine,
) : ExtendContractAnalytics {

    override fun started() = analyticsEngine.logEvent(AnalyticsEvent.EXTEND_STARTED.eventName)

    override fun confirmed() = analyticsEngine.logEvent(AnalyticsEvent.EXTEND_CONFIRMED.eventName)
}
