/*
 * Serializable data class of six nullable String fields, so explicit null values in the payload
 * decode without error.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class RentalConfirmationsResultDto(
    val confirm: String?,
    val confirmBy: String?,
    val confirmDate: String?,
    val confirmTime: String?,
    val seqId: String?,
    val transId: String?
)
