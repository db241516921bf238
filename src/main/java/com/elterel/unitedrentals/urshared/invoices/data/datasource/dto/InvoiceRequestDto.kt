/*
 * Carries invoice query filters as a serializable data class whose properties encode to same-named
 * fields.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every field is present.
 */
@Serializable
data class InvoiceRequestDto(
    val accountId: List<String>,
    val includeLinked: Boolean,
    val fromDate: String,
    val toDate: String,
    val consolidatedBillNum: String,
    val jobId: List<String>,
    val requestedByGuid: String,
    val approvedByGuid: String,
    val orderedByGuid: String,
    val includeAllocations: Boolean,
    val unpaidOnly: Boolean,
    val creditsOnly: Boolean,
    val includeEquipment: Boolean,
    val status: List<String>
)
