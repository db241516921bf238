/*
 * Draws one lazy-list row. It takes the item at index i, shows it as an onsite contact with the
 * shared selection state and select handler, and adds a divider below it unless the row is the
 * last one in list.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactListItem

class OnsiteContactsListItemContent(
    private val items: List<Any?>,
    private val onItemSelect: (OnsiteContactListItem) -> Unit,
    private val selectedItem: State<OnsiteContactListItem?>,
    private val list: List<Any?>
) {
    @Composable
    fun LazyItemScope.Content(i: Int) {
        // An entry that is not an OnsiteContactListItem makes this cast throw a
        // ClassCastException.
        val itemData = items[i] as OnsiteContactListItem
        OnsiteContactsListItem(
            item = itemData,
            onItemClick = onItemSelect,
            selectedItem = selectedItem,
        )
        // Divider between items, none after the last one
        if (i < list.size - 1) {
            // With three entries in list, rows 0 and 1 get this divider and row 2 does not.
            UrHorizontalDivider(thickness = 1.dp)
        }
    }
}
