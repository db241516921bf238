/*
 * Loads the onsite contact list after first turning off the allowance for contacts without a
 * phone.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel

internal suspend fun loadOnsiteContactList(
    contactListViewModel: OnsiteContactListViewModel
) {
    // This is set before loadData so the setting is in place when loading starts.
    contactListViewModel.setAllowEmptyPhone(false)
    contactListViewModel.loadData()
}
