/*
 * Bundles the onsite contact display and entry state with callbacks for opening the contact list,
 * closing (which returns a Boolean) and applying a chosen OnSiteContactPersonDisplayModel.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactEnterViewData
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactViewData

data class SelectServiceContactViewData(
    val onsiteContactViewData: OnsiteContactViewData,
    val onsiteContactEnterViewData: OnsiteContactEnterViewData,
    val onListOpened: () -> Unit,
    val onClose: () -> Boolean,
    val onApply: (OnSiteContactPersonDisplayModel) -> Unit,
)
