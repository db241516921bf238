/*
 * Two optional string-to-string reason-code maps, read from the serialized keys SQ and BT.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing SQ or BT key decodes to null, because both maps default to null.
 */
@Serializable
data class ReasonCodeResultDto(
    @SerialName("SQ")
    val serviceRequestCodes: Map<String, String>? = null,
    @SerialName("BT")
    val branchTypeCodes : Map<String, String>? = null
)
