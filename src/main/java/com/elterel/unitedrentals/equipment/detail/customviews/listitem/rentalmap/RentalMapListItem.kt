package com.elterel.unitedrentals.equipment.detail.customviews.listitem.rentalmap

import com.elterel.unitedrentals.core.base.ListItem

/**
 * [ListItem] for a location of a rental
 *
 * @property equipmentLatitude The location latitude where equipment is located
 * @property equipmentLongitude The location longitude where equipment is located
 * @property jobsiteLatitude The location latitude where jobsite is located
 * @property jobsiteLongitude The location longitude where jobsite is located
 * @property isEquipmentLocationAvailable Whether equipment Location exists
 * @property isJobsiteLocationAvailable Whether jobsite Location exists
 * @property equipmentImageUrl String of the image of the equipment
 * @property mapEquipmentImageUrl String of the image wrt the marker of the equipment
 * @property mapJobsiteImageUrl String of the image wrt the marker of the jobsite
 * @property gpsStatus String status for GPS tracking
 * @property mapMarkerTitle String text next to the marker
 */
data class RentalMapListItem(
    val equipmentLatitude: Double,
    val equipmentLongitude: Double,
    val jobsiteLatitude: Double,
    val jobsiteLongitude: Double,
    val isEquipmentLocationAvailable: Boolean,
    val isJobsiteLocationAvailable: Boolean,
    val equipmentImageUrl: String,
    val mapEquipmentImageUrl: String,
    val mapJobsiteImageUrl: String,
    val gpsStatus: String,
    val mapMarkerTitle: String
) : ListItem
