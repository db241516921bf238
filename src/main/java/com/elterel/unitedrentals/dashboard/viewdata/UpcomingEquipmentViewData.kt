/*
 * Holds the upcoming-equipment rows for the dashboard as observable LiveData.
 */
package com.elterel.unitedrentals.dashboard.viewdata

import androidx.lifecycle.LiveData
import com.elterel.unitedrentals.dashboard.equipment.items.EquipmentListItem

data class UpcomingEquipmentViewData(
    val data: LiveData<List<EquipmentListItem>>
)
