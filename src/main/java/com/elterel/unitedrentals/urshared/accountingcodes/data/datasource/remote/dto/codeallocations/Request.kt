/*
 * Carries one optional transaction identifier from the response's request part.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codeallocations

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Request(
    @SerialName("transId")
    val transactionId: String?
)
