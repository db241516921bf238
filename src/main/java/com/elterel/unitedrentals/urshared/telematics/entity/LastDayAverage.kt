/*
 * An average is either present, carrying whole-number utilization, hours and miles figures, or
 * NotAvailable.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

sealed class LastDayAverage {
    data class AvailableLastDayAverage(
        val lastDayAverageUtil: Int,
        val lastDayAverageHours: Int,
        val lastDayAverageMiles: Int,
    ) : LastDayAverage()

    object NotAvailable : LastDayAverage()

}
