/*
 * Engine base whose isEventLoggable accepts only the payment success event name and whose user ID
 * and user property setters do nothing.
 */
package com.elterel.unitedrentals.urshared.analytics

interface PaymentSuccessConditionalAnalyticsEngine: AnalyticsEngine {
    override fun isEventLoggable(event: String): Boolean {
        return event == AnalyticsEvent.PAYMENT_SUCCESS.eventName
    }

    override fun setUserId(userId: String?) { }

    override fun setUserProperty(key: String, value: Any) { }
}
