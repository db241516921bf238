/*
 * Serializable request payload with three required string fields: id, accountId and pickup.
 */
package com.elterel.unitedrentals.urshared.pdfs.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class PickupPDFRequestDto(
    val id: String,
    val accountId: String,
    val pickup: String
)
