/*
 * Shows the on-site contact lists for a service request and ties their callbacks to the navigation
 * back stack. The close handler pops the screen only when onClose returns true. Applying a contact
 * passes it to onApply, calls onClose and then pops.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.CreateContactPath
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactEnterViewData
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactViewData
import com.elterel.unitedrentals.equipment.onsitecontact.views.OnsiteContactsListsView
import com.elterel.unitedrentals.requestservice.viewdata.SelectServiceContactViewData

@Composable
fun ShowSelectContact(
  navController: NavController,
  data: SelectServiceContactViewData?,
  contactPath: CreateContactPath,
) {
  // With null data nothing is drawn, and the screen stays on the back stack.
  if (data != null) {
    val onSiteContactListViewData: OnsiteContactViewData =
      data.onsiteContactViewData
    val onSiteContactEnterViewData: OnsiteContactEnterViewData =
      data.onsiteContactEnterViewData
    // The arguments are positional: list data, entry data and path, then the close, apply and
    // list-opened handlers.
    OnsiteContactsListsView(
      onSiteContactListViewData,
      onSiteContactEnterViewData,
      contactPath,
      {
        // Only leave the screen when the close handler allows it
        if (data.onClose()) {
          navController.popBackStack()
        }
      },
      { it: OnSiteContactPersonDisplayModel ->
        data.onApply(it)
        // The result of onClose is ignored here, so after an apply the screen is popped even when
        // onClose returns false.
        data.onClose()
        navController.popBackStack()
      },
      { data.onListOpened() },
    )
  }
}
