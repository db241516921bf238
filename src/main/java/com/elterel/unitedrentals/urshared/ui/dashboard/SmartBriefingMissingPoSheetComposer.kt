/*
 * Holds the state of a missing-PO sheet, turns it into view data and publishes the result as a
 * UiState flow. The setters for payload, refresh, filter and search update private fields and then
 * call compose. compose builds the body through the sheet view and picks Initial, Loading, Content
 * or Empty. Until setGroups has run, compose publishes Initial and returns null, and reset returns
 * to that state. The filter callback given to the sheet view routes back into toggleFilter, so
 * taps recompose the sheet.
 */
package com.elterel.unitedrentals.urshared.ui.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoActionPermissions
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoCategory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoGroups
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoInvoiceDetailsView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoInvoiceItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSheetState
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSheetView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSummary
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.empty
import com.elterel.unitedrentals.urshared.ui.da.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SmartBriefingMissingPoSheetComposer(
    private val sheetView: SmartBriefingMissingPoSheetView,
    private val invoiceDetailsView: SmartBriefingMissingPoInvoiceDetailsView,
    private val viewDataFactory: DashboardViewDataFactory
) {
    /**
     * Only setGroups sets this and only reset clears it; compose checks it first so nothing is
     * built before data arrives.
     */
    private var hasLoadedPayload: Boolean = false
    /**
     * When true, compose publishes Loading ahead of Content or Empty, whether or not groups are
     * present.
     */
    private var isRefreshing: Boolean = false
    private var groups: SmartBriefingMissingPoGroups = SmartBriefingMissingPoGroups()
    private var actionPermissions: SmartBriefingMissingPoActionPermissions = SmartBriefingMissingPoActionPermissions.none
    private var summary: SmartBriefingSummary = SmartBriefingSummary.empty()
    /**
     * Holds the filters and search query; setGroups leaves it alone, so a new payload keeps the
     * current filters, and only reset or clearSearchAndFilters clears it.
     */
    private var sheetState: SmartBriefingMissingPoSheetState = SmartBriefingMissingPoSheetState()

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    fun setGroups(
        groups: SmartBriefingMissingPoGroups,
        actionPermissions: SmartBriefingMissingPoActionPermissions = SmartBriefingMissingPoActionPermissions.none,
        summary: SmartBriefingSummary = SmartBriefingSummary.empty()
    ) {
        this.groups = groups
        this.actionPermissions = actionPermissions
        this.summary = summary
        hasLoadedPayload = true
        // Arriving data ends any refresh, so the shimmer goes away even if markRefreshFinished is
        // never called.
        isRefreshing = false
        compose()
    }

    fun markRefreshing() {
        isRefreshing = true
        compose()
    }

    fun markRefreshFinished() {
        // Skips a redundant compose and publish when no refresh is in progress.
        if (!isRefreshing) return
        isRefreshing = false
        compose()
    }

    fun reset() {
        groups = SmartBriefingMissingPoGroups()
        actionPermissions = SmartBriefingMissingPoActionPermissions.none
        summary = SmartBriefingSummary.empty()
        sheetState = SmartBriefingMissingPoSheetState()
        hasLoadedPayload = false
        isRefreshing = false
        // Publishes Initial directly, which matches what compose would publish now that
        // hasLoadedPayload is false.
        _uiState.value = UiState.Initial
    }

    // Publishes the new state; returns the body only when there are groups to show.
    fun compose(): SharedViewData? {
        if (!hasLoadedPayload) {
            _uiState.value = UiState.Initial
            return null
        }

        val body = buildBody()
        // Example: while refreshing with empty groups, compose publishes Loading but still returns
        // null, because the return value depends only on emptiness.
        val isEmpty = groups.isEmpty()
        _uiState.value = when {
            isRefreshing -> UiState.Loading(viewDataFactory.createDataWithShimmer(body))
            !isEmpty -> UiState.Content(body)
            else -> UiState.Empty(body)
        }
        return body.takeIf { !isEmpty }
    }

    fun toggleFilter(categoryName: String): SharedViewData? {
        // An unknown name returns null and leaves both sheetState and uiState unchanged.
        val category = SmartBriefingMissingPoCategory.entries.firstOrNull { it.name == categoryName }
            ?: return null
        sheetState = sheetState.withToggledFilter(category)
        return compose()
    }

    fun setSearchQuery(query: String): SharedViewData? {
        sheetState = sheetState.withSearchQuery(query)
        return compose()
    }

    fun getSearchQuery(): String = sheetState.searchQuery

    fun clearSearchAndFilters() {
        sheetState = SmartBriefingMissingPoSheetState()
        compose()
    }

    fun composeInvoiceDetails(composedId: String): SharedViewData? {
        // Searches only the current groups' invoices, so this is null before any payload or after
        // reset.
        val item = groups.invoices.firstOrNull { it.composedId == composedId } ?: return null
        return invoiceDetailsView.build(item)
    }

    fun canEditPurchaseOrders(): Boolean = actionPermissions.canEditPo

    /**
     * Rebuilt on every compose; the lambda passes the category name into toggleFilter, which looks
     * the name up in the entries again and then recomposes.
     */
    private fun buildBody(): SharedViewData =
        sheetView.build(
            groups,
            sheetState,
            actionPermissions,
            summary,
            { category ->
                toggleFilter(category.name)
            }
        )
}
