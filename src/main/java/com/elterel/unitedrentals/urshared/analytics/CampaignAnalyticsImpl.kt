/*
 * Logs urWrappedLaunch as the UR_WRAPPED_LAUNCH event, with no parameters, on the injected
 * AnalyticsEngine.
 */
package com.elterel.unitedrentals.urshared.analytics

class CampaignAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : CampaignAnalytics {
    override fun urWrappedLaunch() {
        analyticsEngine.logEvent(AnalyticsEvent.UR_WRAPPED_LAUNCH.eventName)
    }
}
