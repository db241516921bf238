/*
 * Holds the state of the smart briefing equipment bottom sheet and publishes it as a UiState flow.
 * Callers push a loaded payload with setSheetData and may bracket a reload with markRefreshing and
 * markRefreshFinished. Search, category filter and equipment selection each replace a
 * SmartBriefingEquipmentSheetState. Most changes end in compose, which rebuilds the view data
 * through sheetView and picks Initial, Loading, Content or Empty.
 */
package com.elterel.unitedrentals.urshared.ui.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentActionPermissions
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentCategory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetState
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSummary
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.empty
import com.elterel.unitedrentals.urshared.ui.da.UiState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns smart briefing bottom-sheet state and converts sheet payloads into
 * [SharedViewData]. Callers inject a loaded payload via [setSheetData].
 */
class SmartBriefingEquipmentSheetComposer(
    private val sheetView: SmartBriefingEquipmentSheetView,
    private val viewDataFactory: DashboardViewDataFactory,
) {
    /**
     * False until setSheetData runs, and again after reset; while it is false compose only emits
     * Initial.
     */
    private var hasLoadedPayload = false
    private var isRefreshing = false
    /**
     * Read only when a sheet state is created or a payload arrives, so a change takes effect at
     * the next setSheetData, reset or clearSearchAndFilters.
     */
    internal var isMultipleSelectionEnabled = false
    private var sheetData = SmartBriefingEquipmentSheetData()
    private var actionPermissions = SmartBriefingEquipmentActionPermissions.none
    private var summary = SmartBriefingSummary.empty()
    /**
     * Must stay below isMultipleSelectionEnabled: property initializers run in order and
     * createSheetState reads that flag.
     */
    private var sheetState = createSheetState()

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    fun setSheetData(
        sheetData: SmartBriefingEquipmentSheetData,
        actionPermissions: SmartBriefingEquipmentActionPermissions = SmartBriefingEquipmentActionPermissions.none,
        summary: SmartBriefingSummary = SmartBriefingSummary.empty(),
    ) {
        this.sheetData = sheetData
        this.actionPermissions = actionPermissions
        this.summary = summary
        // Keeps the current search, filter and selection and refreshes only the multiple-selection
        // flag.
        sheetState = sheetState.copy(
            multipleSelectionEnabled = isMultipleSelectionEnabled,
        )
        hasLoadedPayload = true
        // A new payload ends any refresh, so no markRefreshFinished call is needed after it.
        isRefreshing = false
        compose()
    }

    /**
     * Keeps the existing payload visible, wrapped with a shimmer in [UiState.Loading],
     * until a fresh payload arrives.
     */
    fun markRefreshing() {
        isRefreshing = true
        // Before any payload this still emits Initial, and isRefreshing stays set until a payload
        // or markRefreshFinished arrives.
        compose()
    }

    fun markRefreshFinished() {
        // Skips recomposing when no refresh was marked.
        if (!isRefreshing) return
        isRefreshing = false
        compose()
    }

    fun reset() {
        sheetData = SmartBriefingEquipmentSheetData()
        actionPermissions = SmartBriefingEquipmentActionPermissions.none
        summary = SmartBriefingSummary.empty()
        sheetState = createSheetState()
        hasLoadedPayload = false
        isRefreshing = false
        // Publishes Initial directly; isMultipleSelectionEnabled is kept.
        _uiState.value = UiState.Initial
    }

    fun compose(): SharedViewData? {
        if (!hasLoadedPayload) {
            _uiState.value = UiState.Initial
            return null
        }

        val viewData = sheetView.build(
            sourceData = sheetData,
            state = sheetState,
            actionPermissions = actionPermissions,
            summary = summary,
            onCategoryToggled = { category -> toggleCategoryFilter(category) },
        )
        // Content depends on the contract sections alone, whatever the summary holds.
        val hasContent = sheetData.contractSections.isNotEmpty()
        _uiState.value = when {
            // Refreshing takes priority over the content check; e.g. a refresh with no sections
            // still shows Loading, yet compose returns null.
            isRefreshing -> UiState.Loading(viewDataFactory.createDataWithShimmer(viewData))
            hasContent -> UiState.Content(viewData)
            else -> UiState.Empty(data = viewData)
        }
        return if (hasContent) viewData else null
    }

    fun toggleEquipmentSelection(transactionId: String): SharedViewData? {
        // Without pickup permission the selection stays as it is, but the sheet is still
        // recomposed.
        if (!actionPermissions.canRequestPickup) {
            return compose()
        }
        sheetState = sheetState.withToggledEquipment(transactionId)
        return compose()
    }

    fun setFilter(categoryName: String): SharedViewData? {
        val category = SmartBriefingEquipmentCategory.entries
            .firstOrNull { it.name == categoryName }
            ?: return null
        return toggleCategoryFilter(category)
    }

    private fun toggleCategoryFilter(category: SmartBriefingEquipmentCategory): SharedViewData? {
        sheetState = sheetState.withFilter(category)
        return compose()
    }

    fun setSearchQuery(query: String): SharedViewData? {
        sheetState = sheetState.withSearchQuery(query)
        return compose()
    }

    fun getSearchQuery(): String = sheetState.searchQuery

    fun clearSearchAndFilters() {
        // A fresh state resets the search query, filter and selection together, keeping only the
        // multiple-selection flag.
        sheetState = createSheetState()
        compose()
    }

    private fun createSheetState() = SmartBriefingEquipmentSheetState(
        multipleSelectionEnabled = isMultipleSelectionEnabled,
    )
}
