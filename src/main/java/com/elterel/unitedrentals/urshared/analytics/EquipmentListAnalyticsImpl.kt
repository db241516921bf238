/*
 * Maps each list action to its own event name and logs it without parameters. Which filter was
 * touched is therefore carried by the name alone, never by a value.
 */
package com.elterel.unitedrentals.urshared.analytics

internal class EquipmentListAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine,
) : EquipmentListAnalytics {

    override fun loaded() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_LOADED.eventName)
    }

    /**
     * Only the fact that the status filter was used is logged; the chosen status is not passed in,
     * and the same holds for every filter method below.
     */
    override fun filterStatus() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_STATUS.eventName)
    }

    override fun filterPurchaseOrder() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_PURCHASE_ORDER.eventName)
    }

    override fun filterServiceRequest() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_SERVICE_REQUEST.eventName)
    }

    override fun filterContractId() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_CONTRACT_ID.eventName)
    }

    override fun filterJobsite() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_JOBSITE.eventName)
    }

    override fun filterOrderedBy() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_ORDERED_BY.eventName)
    }

    override fun filterEquipment() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_EQUIPMENT.eventName)
    }

    /**
     * This shares its method name with the details class but logs the list quick-actions event, so
     * the two screens stay distinguishable.
     */
    override fun quickActions() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_LIST_QUICKACTIONS.eventName)
    }
}
