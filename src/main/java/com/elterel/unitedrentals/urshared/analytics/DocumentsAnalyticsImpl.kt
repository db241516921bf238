/*
 * Logs document-view events through the AnalyticsEngine. Each of the three methods sends its own
 * event name with the same single EQUIPMENT_ID parameter, so the document kind is carried only by
 * the event name.
 */
package com.elterel.unitedrentals.urshared.analytics

class DocumentsAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : DocumentsAnalytics {
    override fun viewInsuranceCard(equipmentId: String) {
        // The equipment ID is sent unchanged, and an empty string is logged as it is.
        analyticsEngine.logEvent(
            AnalyticsEvent.VIEW_INSURANCE.eventName,
            mapOf(AnalyticsEventParameter.EQUIPMENT_ID.parameter to equipmentId)
        )
    }

    override fun viewCabCard(equipmentId: String) {
        analyticsEngine.logEvent(
            AnalyticsEvent.VIEW_CAB_CARD.eventName,
            mapOf(AnalyticsEventParameter.EQUIPMENT_ID.parameter to equipmentId)
        )
    }

    override fun viewRegistration(equipmentId: String) {
        analyticsEngine.logEvent(
            AnalyticsEvent.VIEW_REGISTRATION.eventName,
            mapOf(AnalyticsEventParameter.EQUIPMENT_ID.parameter to equipmentId)
        )
    }
}
