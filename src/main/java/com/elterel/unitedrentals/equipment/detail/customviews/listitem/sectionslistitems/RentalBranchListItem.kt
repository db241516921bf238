/*
 * Holds one rental branch row: the four location fields are passed to the LocationListItem
 * constructor, while phone and coordinates stay here as strings.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.equipment.detail.customviews.listitem.LocationListItem

data class RentalBranchListItem(
    override val title: String,
    override val location: String,
    override val address: String,
    override val mapImageUrl: String,
    val phoneNumber: String,
    val locationLatitude: String,
    val locationLongitude: String
) : LocationListItem(title, location, address, mapImageUrl)
