package com.elterel.unitedrentals.entities.equipment.requestpickup

/**
 * What the pickup crew needs to know on site, sent with a pickup request.
 */
data class RequestPickupAdditionalInfo(
    val equipmentLocation: String,
    val equipmentKeyLocation: String,
    val accessTimes: String,
    val instructions: String
)
