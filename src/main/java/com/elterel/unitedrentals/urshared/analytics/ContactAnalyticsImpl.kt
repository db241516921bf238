/*
 * Turns contact-creation calls into CONTACT_CREATED events logged through the injected
 * AnalyticsEngine. The two methods differ only in their parameter map, so consumers must read
 * CONTEXT to tell where the contact came from.
 */
package com.elterel.unitedrentals.urshared.analytics

class ContactAnalyticsImpl(
    val analyticsEngine: AnalyticsEngine
) : ContactAnalytics {

    override fun contactCreatedFromServiceRequest(type: ContactType) {
        // This when is exhaustive over ContactType, so a new enum value won't compile until it
        // gets a mapping here.
        val typeValue = when (type) {
            ContactType.ONSITE -> AnalyticsEventParameter.ONSITE.parameter
            ContactType.SERVICE_REQUEST -> AnalyticsEventParameter.SERVICE_REQUEST.parameter
        }
        val parameters = mapOf(
            AnalyticsEventParameter.TYPE.parameter to typeValue,
            AnalyticsEventParameter.CONTEXT.parameter to AnalyticsEventParameter.SERVICE_REQUEST.parameter,
        )
        analyticsEngine.logEvent(AnalyticsEvent.CONTACT_CREATED.eventName, parameters)
    }

    override fun contactCreatedFromPickupRequest() {
        // Pickup events carry only CONTEXT and have no TYPE entry.
        val parameters = mapOf(
            AnalyticsEventParameter.CONTEXT.parameter to AnalyticsEventParameter.PICKUP_REQUEST.parameter,
        )
        analyticsEngine.logEvent(AnalyticsEvent.CONTACT_CREATED.eventName, parameters)
    }

}
