/*
 * Maps each of the four rate calendar entry points onto one shared event. Each public method
 * passes its own screen marker to viewRateCalendar, which logs VIEW_RATE_CALENDAR with a single
 * CONTEXT parameter. For example, viewRateCalendarOnRentalDetails logs that event with CONTEXT set
 * to the VIEW_RATE_CALENDAR_RENTAL_DETAILS parameter string.
 */
package com.elterel.unitedrentals.urshared.analytics

internal class RateCalendarAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : RateCalendarAnalytics {
    override fun viewRateCalendarOnRental() {
        viewRateCalendar(AnalyticsEventParameter.VIEW_RATE_CALENDAR_RENTAL)
    }

    override fun viewRateCalendarOnReservation() {
        viewRateCalendar(AnalyticsEventParameter.VIEW_RATE_CALENDAR_RESERVATION)
    }

    override fun viewRateCalendarOnRentalDetails() {
        viewRateCalendar(AnalyticsEventParameter.VIEW_RATE_CALENDAR_RENTAL_DETAILS)
    }

    override fun viewRateCalendarOnReservationDetails() {
        viewRateCalendar(AnalyticsEventParameter.VIEW_RATE_CALENDAR_RESERVATION_DETAILS)
    }

    /**
     * Only the parameter string of the passed marker is logged, as the value for the CONTEXT key.
     */
    private fun viewRateCalendar(
        rateCalendarAnalyticsEventParameter: AnalyticsEventParameter
    ) {
        val parameters = mapOf<String, Any>(
            AnalyticsEventParameter.CONTEXT.parameter to rateCalendarAnalyticsEventParameter.parameter
        )
        analyticsEngine.logEvent(AnalyticsEvent.VIEW_RATE_CALENDAR.eventName, parameters)
    }
}
