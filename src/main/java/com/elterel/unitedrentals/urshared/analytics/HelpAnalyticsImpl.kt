/*
 * Logs each help action (call, feedback or email) as its own event name with no parameters,
 * through the analytics engine given at construction.
 */
package com.elterel.unitedrentals.urshared.analytics

class HelpAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : HelpAnalytics {
    override fun call() = analyticsEngine.logEvent(AnalyticsEvent.HELP_CALL.eventName)

    override fun feedback() = analyticsEngine.logEvent(AnalyticsEvent.HELP_FEEDBACK.eventName)

    override fun email() = analyticsEngine.logEvent(AnalyticsEvent.HELP_EMAIL.eventName)
}
