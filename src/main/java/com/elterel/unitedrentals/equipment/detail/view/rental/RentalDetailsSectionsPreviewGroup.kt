/*
 * Groups four string constants that name the preview groups for rental detail sections.
 */
package com.elterel.unitedrentals.equipment.detail.view.rental

object RentalDetailsSectionsPreviewGroup {
    const val hoursUsed = "Hours used"
    const val detailElement = "Detail element"
    const val listItems = "List Items"
    const val map = "Map"
}
