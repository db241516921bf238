/*
 * Holds a search's query text, optional picked suggestion, and its suggestion and branch lists.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

data class LastSelectedSearchData(
    val searchQueryValue: String,
    val suggestedItem: SuggestionSearchListItem?,
    val suggestionsList: List<SuggestionSearchListItem>,
    val branchesList: List<BranchMapMarkerItem>
)
