/*
 * Logs each My Equipment event on the injected engine, passing only the event name. Each method
 * maps to one fixed AnalyticsEvent and adds no attributes.
 */
package com.elterel.unitedrentals.urshared.analytics

class MyEquipmentAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine
) : MyEquipmentAnalytics {

    /**
     * Only the enum's eventName is sent, so changing a name in AnalyticsEvent changes what gets
     * logged here.
     */
    override fun equipmentDue() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_EQUIPMENT_DUE.eventName)
    }

    override fun onRent() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_ON_RENT.eventName)
    }

    override fun pickupRequested() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_PICKUP_REQUESTED.eventName)
    }

    override fun reserved() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_RESERVED.eventName)
    }

    override fun serviceRequested() {
        analyticsEngine.logEvent(AnalyticsEvent.MY_EQUIPMENT_SERVICE_REQUESTED.eventName)
    }
}
