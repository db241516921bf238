/*
 * The request body for the extension PUT, with four required string fields and no defaults.
 */
package com.elterel.unitedrentals.urshared.extendContract.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class ExtendContractDto(
    val transId: String,
    val updateType: String,
    val extensionDateTime: String,
    val requester: String,
)
