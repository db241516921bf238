/*
 * Turns equipment detail actions into engine events. Load and quick actions log a bare name, while
 * alert views and delivery feedback attach string parameters built on each call.
 */
package com.elterel.unitedrentals.urshared.analytics

internal class EquipmentDetailsAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine,
) : EquipmentDetailsAnalytics {

    override fun loaded() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_DETAIL_LOADED.eventName)
    }

    /**
     * Any non-null alert, even an empty string, becomes the alert type parameter. For example, "x"
     * logs VIEW_ALERT with a one-entry map.
     */
    override fun viewAlert(alert: String?) {
        alert?.let {
            analyticsEngine.logEvent(
                AnalyticsEvent.VIEW_ALERT.eventName,
                mutableMapOf(AnalyticsEventParameter.ALERT_TYPE.parameter to it),
            )
            // without an alert type the event is logged with no parameters
        } ?: analyticsEngine.logEvent(AnalyticsEvent.VIEW_ALERT.eventName)
    }

    override fun quickActions() {
        analyticsEngine.logEvent(AnalyticsEvent.EQUIPMENT_DETAIL_QUICKACTIONS.eventName)
    }

    /**
     * All three values are sent unchecked, so empty strings still appear as parameters under the
     * contract, equipment and status keys.
     */
    override fun deliveryFeedback(contractId: String, equipmentItemId: String, status: String) {
        analyticsEngine.logEvent(
            AnalyticsEvent.EQUIPMENT_DETAIL_DELIVERY_FEEDBACK.eventName,
            mutableMapOf(
                AnalyticsEventParameter.CONTRACT.parameter to contractId,
                AnalyticsEventParameter.EQUIPMENT.parameter to equipmentItemId,
                AnalyticsEventParameter.STATUS.parameter to status,
            ),
        )
    }
}
