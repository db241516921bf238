/*
 * Logs one parameterless event per contract view through the AnalyticsEngine. Each method maps to
 * its own AnalyticsEvent name and keeps no state between calls.
 */
package com.elterel.unitedrentals.urshared.analytics

class ContractAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : ContractAnalytics {

    override fun view() {
        analyticsEngine.logEvent(AnalyticsEvent.VIEW_CONTRACT.eventName)
    }

    override fun viewSigned() {
        analyticsEngine.logEvent(AnalyticsEvent.VIEW_SIGNED_CONTRACT.eventName)
    }

    override fun viewConditionReport() {
        analyticsEngine.logEvent(AnalyticsEvent.VIEW_CONDITION_REPORT.eventName)
    }
}
