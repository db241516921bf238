/*
 * Bundles Compose state for a suggestion list: an observable no-results flag, observable rows and
 * a per-row click callback.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

data class SuggestionsListViewData(
    val noResults: MutableState<Boolean>,
    val elements: SnapshotStateList<SuggestionSearchListItem>,
    val onClick: ((SuggestionSearchListItem) -> Unit)
)
