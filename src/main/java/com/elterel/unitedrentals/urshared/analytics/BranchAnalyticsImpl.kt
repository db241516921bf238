/*
 * Logs each BranchAnalytics action as one event with no parameters on the injected
 * AnalyticsEngine: call as CALL_BRANCH and directions as DIRECTIONS_TO_BRANCH.
 */
package com.elterel.unitedrentals.urshared.analytics

class BranchAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine
) : BranchAnalytics {

    override fun call() {
        analyticsEngine.logEvent(AnalyticsEvent.CALL_BRANCH.eventName)
    }

    override fun directions() {
        analyticsEngine.logEvent(AnalyticsEvent.DIRECTIONS_TO_BRANCH.eventName)
    }
}
