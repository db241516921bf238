package com.elterel.unitedrentals.ratecalendar

sealed class RateCalendarViewData {
    /**
     * As a data class, Success compares its IntArray by reference, so two results with equal rates
     * are not equal.
     */
    data class Success(val rates: IntArray) : RateCalendarViewData()
    data class Error(val message: String) : RateCalendarViewData()
}
