/*
 * Describes one equipment entry by its transaction and contract ids.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import kotlin.time.Instant

/**
 * Only the ids and isReservation are required; the dates, jobsite and orderedBy default to null.
 */
data class SmartBriefingMissingPoEquipmentItem(
    val transactionId: String,
    val contractId: String,
    val isReservation: Boolean,
    val startDateTime: Instant? = null,
    val returnDateTime: Instant? = null,
    val jobsiteName: String? = null,
    val orderedBy: String? = null
)
