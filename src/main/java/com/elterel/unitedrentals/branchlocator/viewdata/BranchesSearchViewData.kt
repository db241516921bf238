/*
 * Gathers the search bar's Compose state (query text, visibility, current screen, chosen
 * suggestion) with no-argument callbacks for search events, plus a LiveData carrying error data or
 * null.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

/**
 * Callbacks take no parameters, so handlers must read searchQuery and selectedSuggestionItem from
 * these shared states.
 */
data class BranchesSearchViewData(
    val searchQuery: MutableState<String>,
    val isSearchViewVisible: MutableState<Boolean>,
    val currentScreen: MutableState<SearchViewScreen>,
    val openSearchListView: () -> Unit,
    val onSearchChanged: () -> Unit,
    val onSearchCancel: () -> Unit,
    val onBackSearchList: () -> Unit,
    val selectedSuggestionItem: MutableState<SuggestionSearchListItem?>,
    val onSearchClear: () -> Unit,
    val errorEvent: MutableLiveData<ReportableErrorViewData?>
)
