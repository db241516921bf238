/*
 * Immutable filter and search state: each change returns an updated copy, leaving the original
 * untouched.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingMissingPoSheetState(
    val selectedFilters: Set<SmartBriefingMissingPoCategory> = emptySet(),
    val searchQuery: String = "",
) {
    /**
     * Toggles membership, so applying the same filter twice restores the original set.
     */
    fun withToggledFilter(filter: SmartBriefingMissingPoCategory): SmartBriefingMissingPoSheetState {
        return copy(
            selectedFilters = if (filter in selectedFilters) {
                selectedFilters - filter
            } else {
                selectedFilters + filter
            },
        )
    }

    /**
     * Stored trimmed, so " crane " becomes "crane".
     */
    fun withSearchQuery(query: String): SmartBriefingMissingPoSheetState {
        return copy(searchQuery = query.trim())
    }
}
