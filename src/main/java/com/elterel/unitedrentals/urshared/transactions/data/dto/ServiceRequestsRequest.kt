/*
 * Serializable request filter of account IDs and a from/to date range held as strings, where any
 * field may be null.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestsRequest(
	val accountId: List<String?>?,
	val fromDate: String?,
	val toDate: String?,
)
