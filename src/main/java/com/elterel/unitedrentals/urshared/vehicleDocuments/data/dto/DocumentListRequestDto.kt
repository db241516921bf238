/*
 * Serializable pair of lessee code and vehicle number for requesting a vehicle's document list.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class DocumentListRequestDto(
    val lesseeCode: String,
    val vehicleNo: String
)
