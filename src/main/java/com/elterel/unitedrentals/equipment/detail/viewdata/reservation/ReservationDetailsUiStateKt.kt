/*
 * Turns a transaction's start and return times into one date-range text using the given formatter,
 * converting both to the system default zone first.
 */
@file:JvmName("ReservationDetailsUiStateKt")

package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.atSystemDefaultZone

fun Transaction.getDurationDatesTexts(dateFormatter: AppDateFormatter): String {
    // If either time is missing, the result is an empty string rather than a half range.
    return if (startDateTime != null && returnDateTime != null) {
        val start = startDateTime!!.atSystemDefaultZone()
        val end = returnDateTime!!.atSystemDefaultZone()
        dateFormatter.formatDateRange(start, end)
    } else ""
}
