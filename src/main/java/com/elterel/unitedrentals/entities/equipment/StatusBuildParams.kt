/*
 * Bundled inputs for building a rental status: dates, quantity, pickup details and a raw status
 * list. Because statuses is a MutableList, copy() shares the same list with the original.
 */
package com.elterel.unitedrentals.entities.equipment

import java.util.Date

import org.threeten.bp.ZonedDateTime

data class StatusBuildParams(
    val startDate: Date,
    val endDate: Date,
    val bulkItem: Boolean,
    val quantityOnRent: Int,
    val statuses: MutableList<String>,
    val isAdvancedPickup: Boolean,
    val urWillDeliver: Boolean,
    val pickupDate: Date?,
    val zonedPickupDate: ZonedDateTime?,
    val branchId: String?
)
