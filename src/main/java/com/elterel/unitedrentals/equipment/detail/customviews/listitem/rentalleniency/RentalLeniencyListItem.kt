package com.elterel.unitedrentals.equipment.detail.customviews.listitem.rentalleniency

import com.elterel.unitedrentals.core.base.ListItem

/**
 * A [ListItem] which will represent the rental leniency for a listed equip
 *
 * @property startDate The date which the leniency period begins
 * @property endDate The date which the leniency period ends
 * @property dateInfo The description of the leniency offered
 */
data class RentalLeniencyListItem(
    val startDate: String? = null,
    val endDate: String? = null,
    val dateInfo: String = ""
) : ListItem
