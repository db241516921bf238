/*
 * Item content lambda for an indexed lazy list of ListItem rows, choosing which composable to draw
 * from the runtime type of the item at the given index.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.equipment.RowDivider
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsHeaderItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsPlaceholderItem

internal class ItemsIndexedItemContent(
    private val items: List<ListItem>
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each matched branch casts the same element to its type and hands it to the matching Show
        // function, or draws a divider; an item of any other ListItem type draws nothing, and the
        // lazy item scope is not used.
        when (items[index])  {
            is RowDivider -> ShowRowDivider()
            is QuickActionsListItem -> ShowActionButton(items[index] as QuickActionsListItem)
            is QuickActionsPlaceholderItem -> ShowPlaceholderItem(items[index] as QuickActionsPlaceholderItem)
            is QuickActionsHeaderItem -> ShowActionHeader(items[index] as QuickActionsHeaderItem)
        }

    }
}
