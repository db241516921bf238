/*
 * Each method sends one fixed event name, without parameters, to the analytics engine passed in at
 * construction.
 */
package com.elterel.unitedrentals.urshared.analytics

class EquipmentAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : EquipmentAnalytics {

    override fun linkAccount() = analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LINK_ACCOUNT.eventName)
    override fun getRenting() = analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_GET_RENTING.eventName)
}
