/*
 * Analytics hooks for opening the rate calendar from four different screens.
 */
package com.elterel.unitedrentals.urshared.analytics

interface RateCalendarAnalytics {
    fun viewRateCalendarOnRental()
    fun viewRateCalendarOnReservation()
    fun viewRateCalendarOnRentalDetails()
    fun viewRateCalendarOnReservationDetails()
}
