/*
 * Holds every field of a pickup request as a string so kotlinx.serialization can encode or decode
 * it in one step.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The jobsiteName and dalUserGuid properties are serialized under the keys "addressName" and
 * "guid". Quantity and pickupDateTime stay plain strings, so nothing here parses or range-checks
 * them.
 */
@Serializable
data class CreatePickupRequestDto(
    val transId: String,
    val transLineId: String,
    val quantity: String,
    val pickupDateTime: String,
    @SerialName("addressName")
    val jobsiteName: String,
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zip: String,
    @SerialName("guid")
    val dalUserGuid: String,
    val custContGuid: String,
    val requester: String,
    val contact: String,
    val phone: String,
    val equipmentLocation: String,
    val keyLocation: String,
    val accessTimes: String,
    val moreInstructions: String
)
