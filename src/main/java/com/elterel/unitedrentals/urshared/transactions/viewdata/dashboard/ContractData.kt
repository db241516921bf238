/*
 * Carries summary data for one contract; the start date may be absent.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import kotlin.time.Instant

data class ContractData(
    val transId: String,
    val jobsiteName: String,
    val itemCount: Int,
    val rentalStartDate: Instant?,
)
