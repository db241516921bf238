/*
 * Logs each pickup-request step as a return event on the injected engine. The started,
 * equipment-select and submitted steps each send one string value, unchanged, under their own
 * parameter key. Rate selection sends no parameters. Confirmation sends the day count only when
 * one is given.
 */
package com.elterel.unitedrentals.urshared.analytics

class PickupRequestAnalyticsImpl(private val analyticsEngine: AnalyticsEngine): PickupRequestAnalytics {
    override fun confirmed(daysToReturn: Int?) {
        // A null day count makes the parameter map itself null rather than empty, so the event
        // goes out with no parameters; a count of 3 becomes a map whose value is "3".
        val parameters = daysToReturn?.let { mapOf(AnalyticsEventParameter.DAYS_TO_RETURN.parameter to it.toString()) }
        analyticsEngine.logEvent(event = AnalyticsEvent.RETURN_CONFIRMED.eventName, parameters = parameters)
    }

    override fun equipmentSelect(selectCount: String) {
        // The count arrives as a string and is logged as is, with no number formatting.
        val parameters = mapOf(AnalyticsEventParameter.SELECTED.parameter to selectCount)
        analyticsEngine.logEvent(event = AnalyticsEvent.RETURN_EQUIPMENT_SELECT.eventName, parameters = parameters)
    }

    override fun rateSelected() {
        analyticsEngine.logEvent(AnalyticsEvent.RETURN_RATE_SELECTED.eventName)
    }

    override fun started(hasMultipleItems: String) {
        val parameters = mapOf(AnalyticsEventParameter.MULTIPLE_ITEMS.parameter to hasMultipleItems)
        analyticsEngine.logEvent(event = AnalyticsEvent.RETURN_STARTED.eventName, parameters = parameters)
    }

    override fun submitted(quantityToPickup: String) {
        val parameters = mapOf(AnalyticsEventParameter.QUANTITY_TO_PICKUP.parameter to quantityToPickup)
        analyticsEngine.logEvent(event = AnalyticsEvent.RETURN_SUBMITTED.eventName, parameters = parameters)
    }
}
