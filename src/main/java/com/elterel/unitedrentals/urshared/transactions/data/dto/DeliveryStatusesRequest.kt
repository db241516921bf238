/*
 * Serializable account-ID list and date range; all fields, and each account ID, are nullable.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryStatusesRequest(
    val accountId: List<String?>?,
    val fromDate: String?,
    val toDate: String?
)
