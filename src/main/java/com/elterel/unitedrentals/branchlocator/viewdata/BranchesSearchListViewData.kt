/*
 * Pairs an observable list of branch items and an error flag with the click callbacks a search
 * result list fires.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

data class BranchesSearchListViewData(
    val elements: SnapshotStateList<BranchMapMarkerItem>,
    val onClick: (item: BranchMapMarkerItem) -> Unit,
    val onGetDirectionsClick: (item: BranchMapMarkerItem) -> Unit,
    val onCallClick: (item: BranchMapMarkerItem) -> Unit,
    val wasError: MutableState<Boolean>
) {
    /**
     * Returns to the initial state, after which hasNoData() is true.
     */
    fun clear() {
        elements.clear()
        wasError.value = false
    }

    /**
     * True only for an empty list with no error, e.g. right after clear(); an error with no items
     * yields false.
     */
    fun hasNoData(): Boolean =
        !wasError.value && elements.isEmpty()
}
