/*
 * Holds one branch record decoded with kotlinx.serialization, reading the three hours fields from
 * all-lowercase keys.
 */
package com.elterel.unitedrentals.urshared.branches.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable fields have no defaults, so by default each key must still appear in the input,
 * possibly as null; latitude and longitude stay strings and need parsing for numeric use.
 */
@Serializable
data class BranchResultDto(
    val id: String?,
    val name: String,
    val address1: String,
    val address2: String?,
    val city: String,
    val state: String,
    val zip: String,
    val phone: String?,
    val timeOffset: String,
    val currency: String,
    val countryCode: String,
    val businessType: String,
    val webDisplay: Boolean,
    val latitude: String,
    val longitude: String,
    @SerialName("weekdayhours")
    val weekdayHours: String?,
    @SerialName("saturdayhours")
    val saturdayHours: String?,
    @SerialName("sundayhours")
    val sundayHours: String?,

    val managerName: String?,
    val managerEmail: String?,
    val deliveryStatusAvailable: String?
)
