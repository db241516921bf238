/*
 * Records order-verification outcomes through the analytics engine. Submitted and confirmed send
 * only the event name, while a failure also sends a property map.
 */
package com.elterel.unitedrentals.urshared.analytics

class VerifyOrderAnalyticsImpl(
    val analyticsEngine: AnalyticsEngine
) : VerifyOrderAnalytics {

    override fun verifySubmitted() = analyticsEngine.logEvent(
        AnalyticsEvent.VERIFY_ORDER_SUBMITTED.eventName
    )

    override fun verifyConfirmed() = analyticsEngine.logEvent(
        AnalyticsEvent.VERIFY_ORDER_CONFIRMED.eventName
    )

    override fun verifyFailed(errorMessage: String) {
        // The error message goes in unchanged as the value of the reason parameter.
        val props = mutableMapOf<String, Any>(
            AnalyticsEventParameter.REASON.parameter to errorMessage
        )

        analyticsEngine.logEvent(AnalyticsEvent.VERIFY_ORDER_FAILED.eventName, props)
    }
}
