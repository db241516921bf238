package com.elterel.unitedrentals.equipment.detail.customviews.listitem

import com.elterel.unitedrentals.core.base.ListItem

/**
 * A [ListItem] for a location
 *
 * @property address String text of the address of the location
 * @property mapImageUrl String of the image to be displayed
 *
 * @property onEntireViewClick is a binding lifecycle event that will be triggered when the entire view is clicked.
 */
open class LocationListItem(
    open val title: String,
    open val location: String,
    open val address: String,
    open val mapImageUrl: String
) : ListItem {
    /**
     * LocationListItem is not a data class, so two items with equal fields are still unequal.
     * Subclasses may override the open properties.
     */
    var onEntireViewClick: (() -> Unit)? = null
}
