/*
 * Models a vehicle document request as lessee code, vehicle number and document type, each under a
 * matching JSON key.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to an empty string, so a missing key decodes to an empty string.
 */
@Serializable
data class DocumentRequestDto(
    @SerialName("lesseeCode")
    val lesseeCode: String = "",
    @SerialName("vehicleNo")
    val vehicleNo: String = "",
    @SerialName("docType")
    val docType: String = "",
)
