/*
 * Serializable payload listing reason-code types, a location and flags, with each property name
 * used as its JSON key.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReasonCodeRequestDto(
    val type: List<String>,
    val location: String,

    @SerialName("getApp2")
    val getApp2: String,

    val activeOnly: String,
    val allFields: Boolean,
)
