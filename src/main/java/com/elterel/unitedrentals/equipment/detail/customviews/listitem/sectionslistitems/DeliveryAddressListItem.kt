/*
 * Extends LocationListItem by overriding its four properties and passing them to its constructor,
 * and adds coordinates kept as strings and an optional phone.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.equipment.detail.customviews.listitem.LocationListItem

data class DeliveryAddressListItem(
    override val title: String,
    override val location: String,
    override val address: String,
    override val mapImageUrl: String,
    val locationLatitude: String,
    val locationLongitude: String,
    val phone: String = ""
) : LocationListItem(title, location, address, mapImageUrl)
