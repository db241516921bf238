/*
 * Forwards ORS actions to the injected engine as fixed events. Only the app-customer check
 * attaches a parameter.
 */
package com.elterel.unitedrentals.urshared.analytics

class OrsAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : OrsAnalytics {
    override fun newAccountCreated() {
        analyticsEngine.logEvent(AnalyticsEvent.ORS_NEW_ACCOUNT_CREATED.eventName)
    }

    override fun reservationCreated() {
        analyticsEngine.logEvent(AnalyticsEvent.ORS_RESERVATION_CREATED.eventName)
    }

    override fun addedToCart() {
        analyticsEngine.logEvent(AnalyticsEvent.ORS_ADD_TO_CART.eventName)
    }

    override fun isAppCustomer(isAppCustomer: Boolean) {
        // The key is the user-property name rather than an event-parameter key, and the flag is
        // sent as the string "true" or "false". No user property is set here.
        val parameters = mapOf(UserProperty.APP_CUSTOMER.propertyName to isAppCustomer.toString())
        analyticsEngine.logEvent(AnalyticsEvent.ORS_IS_APP_CUSTOMER.eventName, parameters = parameters)
    }
}
