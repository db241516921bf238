/*
 * Models loading the equipment list as one of three states: in progress, a loaded list of row
 * models, or a failure holding its exception.
 */
package com.elterel.unitedrentals.eam.viewdata

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

sealed class EquipmentViewData : CommonViewData() {
    data object Loading : EquipmentViewData()
    data class Success(val list: List<EquipmentViewDataModel>) : EquipmentViewData()
    data class Error(
        val exception: UrException
    ) : EquipmentViewData()
}
