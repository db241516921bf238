/*
 * Holds a Compose-observed list of quick actions that starts loading and empty. newInstance builds
 * that first state, and setItems later swaps in the loaded actions and ends loading, so
 * composables reading both states recompose with the results.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elterel.unitedrentals.core.base.ListItem

class QuickActionsPlaceholderItem(
    val isLoading: MutableState<Boolean>,
    val items: SnapshotStateList<QuickActionsListItem> // has property of refresh itself to render new values into the view
) : ListItem {

    /**
     * Replaces the list before clearing isLoading, so when loading ends the list already holds the
     * new actions.
     */
    fun setItems(newItems: List<QuickActionsListItem>) {
        items.clear()
        items.addAll(newItems)
        isLoading.value = false
    }

    companion object {
        fun newInstance(): QuickActionsPlaceholderItem {
            return QuickActionsPlaceholderItem(
                isLoading = mutableStateOf(true),
                items = SnapshotStateList()
            )
        }
    }

}
