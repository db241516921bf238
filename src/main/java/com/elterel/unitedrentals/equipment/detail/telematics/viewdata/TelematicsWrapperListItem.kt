/*
 * Wraps telematics view data with a click handler so it can serve as a ListItem.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

import com.elterel.unitedrentals.core.base.ListItem

data class TelematicsWrapperListItem(
    val data: TelematicsViewData,
    val onClick: (() -> Unit)
) : ListItem
