/*
 * Holds one PIN record decoded from JSON, mapping the wire keys eamVendor, lastMaintBy,
 * lastMaintDate, lastMaintTime and equipment onto longer Kotlin property names.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only vendor and keyId have null defaults, so only their keys may be absent; with default
 * decoding settings, every other key, equipment included, must be present, though equipment may be
 * null.
 */
@Serializable
data class PinResultDto(
    val accountId: String,
    val accountName: String,
    @SerialName("eamVendor") val vendor: String? = null,
    val keyId: String? = null,
    val pinCode: String,
    val status: String,
    val note: String,
    val operatorGroupName: String,
    val email: String,
    val cellPhone: String,
    val pinSent: String,
    @SerialName("lastMaintBy") val lastMaintainedBy: String,
    @SerialName("lastMaintDate") val lastMaintainedDate: String,
    @SerialName("lastMaintTime") val lastMaintainedTime: String,
    val createdBy: String,
    val createdDate: String,
    val createdTime: String,
    @SerialName("equipment") val equipmentIds: List<String>?
)
