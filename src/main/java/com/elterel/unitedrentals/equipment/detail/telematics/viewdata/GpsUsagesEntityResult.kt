/*
 * Models the three outcomes of loading GPS usage: usage view data, a failure carrying its
 * exception, or no data at all.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageViewData

sealed class GpsUsagesEntityResult {
    data class Success(val equipmentUsageViewData: EquipmentUsageViewData) : GpsUsagesEntityResult()

    data class Error(val exception: UrException) : GpsUsagesEntityResult()

    data object Empty : GpsUsagesEntityResult()
}
