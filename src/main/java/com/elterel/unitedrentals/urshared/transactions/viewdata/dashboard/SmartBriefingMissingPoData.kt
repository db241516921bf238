/*
 * Builds list content for the sheet: the groups are first filtered by the sheet's search query,
 * then counted per category.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

fun SmartBriefingMissingPoGroups.listContentState(
    sheetState: SmartBriefingMissingPoSheetState
): SmartBriefingMissingPoListContentState {
    val searchEngine = SmartBriefingMissingPoSearchEngine()
    val filteredGroups = searchEngine.search(
        groups = this,
        query = sheetState.searchQuery
    )

    // Counts come from the filtered groups, so they follow the query; selectedFilters is passed
    // through without being applied here.
    return SmartBriefingMissingPoListContentState(
        groups = filteredGroups,
        categoryCounts = mapOf(
            SmartBriefingMissingPoCategory.INVOICES to filteredGroups.invoices.size,
            SmartBriefingMissingPoCategory.RENTALS to filteredGroups.rentals.size,
            SmartBriefingMissingPoCategory.RESERVATIONS to filteredGroups.reservations.size
        ),
        selectedFilters = sheetState.selectedFilters,
    )
}
