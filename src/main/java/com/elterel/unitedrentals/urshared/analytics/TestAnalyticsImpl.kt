/*
 * Passes the given map unchanged as the parameters of the ANALYTICS_DEMO event, adding no keys of
 * its own.
 */
package com.elterel.unitedrentals.urshared.analytics

class TestAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : TestAnalytics {

    override fun demoAnalytics(data: Map<String, String>) {
        analyticsEngine.logEvent(AnalyticsEvent.ANALYTICS_DEMO.eventName, data)
    }
}
