/*
 * Request model whose JSON key accountId maps to accountIds; the list and its entries may be null.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codetiles

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Request(
    @SerialName("accountId")
    val accountIds: List<String?>?,
)
