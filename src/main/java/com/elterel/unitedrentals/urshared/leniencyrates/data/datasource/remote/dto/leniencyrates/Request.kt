/*
 * Serializable request body with nullable string fields; contractId and transactionLineId are
 * written under the JSON keys contract and lineNum.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.dto.leniencyrates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Request(
    val daysNeeded: String?,
    @SerialName("contract")
    val contractId: String?,
    @SerialName("lineNum")
    val transactionLineId: String?,
    val startDate: String?,
)
