/*
 * Sends link-account events to the injected engine. The started event is tagged with the caller's
 * screen name under the view parameter. The failed event puts the reason and the account number
 * together in one map.
 */
package com.elterel.unitedrentals.urshared.analytics

class LinkAccountAnalyticsImpl(private val analyticsEngine: AnalyticsEngine): LinkAccountAnalytics {

    override fun started(screenNameEvent: String) {
        analyticsEngine.logEvent(
            event = AnalyticsEvent.LINK_ACCOUNT_STARTED.eventName,
            parameters = mapOf(Pair(AnalyticsEventParameter.VIEW.parameter, screenNameEvent)))
    }

    override fun failed(reason: String, accountNumber: String) {
        mutableMapOf<String, String>().let {
            it[AnalyticsEventParameter.REASON.parameter] = reason
            // The account number is logged exactly as given, beside the reason, under its own
            // failed-account key.
            it[AnalyticsEventParameter.FAILED_ACCOUNT_ID.parameter] = accountNumber
            analyticsEngine.logEvent(AnalyticsEvent.LINK_ACCOUNT_FAILED.eventName, it)
        }
    }

    override fun submitted() {
        analyticsEngine.logEvent(AnalyticsEvent.LINK_ACCOUNT_SUBMITTED.eventName)
    }

}
