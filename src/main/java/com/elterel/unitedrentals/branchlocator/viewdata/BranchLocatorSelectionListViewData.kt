/*
 * Bundles the suggestions, the branch search results and a Compose-observable refreshing flag for
 * one selection list.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

import androidx.compose.runtime.MutableState

data class BranchLocatorSelectionListViewData(
    val suggestionData: SuggestionsListViewData,
    val branchesData: BranchesSearchListViewData,
    val isRefreshing: MutableState<Boolean>
)
