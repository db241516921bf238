/*
 * Holds the edit-dashboard screen state as two lists of editable components: active widgets and
 * the remaining inactive widgets, loaded from the configuration service when the view model is
 * created. The add, remove, reorder and move actions change only this in-memory state through
 * `_uiState.update`. Saving merges the stored non-editable components with the edited active list.
 * Restoring clears the stored configuration, reloads it, saves the default order and then emits on
 * `closeScreen`.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationService
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditDashboardViewModel(
    private val dashboardConfigurationService: DashboardConfigurationService,
) : ViewModel() {

    companion object {

        /**
         * Only these components appear in either list; the rest are dropped on load and kept
         * untouched on save.
         */
        internal val EDITABLE_DASHBOARD_COMPONENTS = listOf(
            DashboardComponent.SMART_BRIEFING,
            DashboardComponent.EQUIPMENT_TILES,
            DashboardComponent.INVOICES,
            DashboardComponent.UPCOMING_EQUIPMENT,
            DashboardComponent.ALERTS
        )
    }

    private val _uiState = MutableStateFlow(EditDashboardState())
    val uiState: StateFlow<EditDashboardState> = _uiState.asStateFlow()

    /**
     * With replay = 1, a collector that subscribes after `restoreToDefault` has emitted still
     * receives the close signal.
     */
    private val _closeScreen = MutableSharedFlow<Boolean>(replay = 1)
    val closeScreen: SharedFlow<Boolean> = _closeScreen.asSharedFlow()

    // Default order from the service; used to rank widgets moved back to the inactive list.
    private var defaultConfiguration: List<DashboardComponent> = emptyList()

    init {
        loadConfiguration()
    }

    private fun loadConfiguration() {
        viewModelScope.launch {
            // `fetchAndApplyConfiguration` resets `isLoading` to false once both service calls
            // return.
            _uiState.update { it.copy(isLoading = true) }
            fetchAndApplyConfiguration()
        }
    }

    private suspend fun fetchAndApplyConfiguration() {
        val savedConfig = dashboardConfigurationService.getDashboardConfiguration()
            // Only editable components are shown
            .filter { it in EDITABLE_DASHBOARD_COMPONENTS }
        defaultConfiguration = dashboardConfigurationService.getDefaultDashboardConfiguration()

        val savedSet = savedConfig.toSet()
        // Inactive widgets are the editable defaults not already saved, kept in default order;
        // e.g. defaults [A, B, C] and saved [C] give active [C] and more [A, B].
        val inactive = defaultConfiguration
            .filter { it !in savedSet }
            .filter { it in EDITABLE_DASHBOARD_COMPONENTS }

        _uiState.update { current ->
            current.copy(
                activeWidgets = savedConfig,
                moreWidgets = inactive,
                isLoading = false,
            )
        }
    }

    fun removeWidget(widget: DashboardComponent) {
        // At least one widget stays active, so removing the last one is ignored.
        if (_uiState.value.activeWidgets.size <= 1) return
        _uiState.update { current ->
            val canonical = defaultConfiguration
            // Components missing from the default list rank last; `sortedBy` is stable, so these
            // keep their relative order.
            val rank = { w: DashboardComponent ->
                val idx = canonical.indexOf(w)
                if (idx < 0) Int.MAX_VALUE else idx
            }

            current.copy(
                activeWidgets = current.activeWidgets.filterNot { it == widget },
                moreWidgets = (current.moreWidgets + widget).sortedBy(rank),
            )
        }
    }

    fun addWidget(widget: DashboardComponent) {
        _uiState.update { current ->
            current.copy(
                activeWidgets = current.activeWidgets + widget,
                moreWidgets = current.moreWidgets.filterNot { it == widget },
            )
        }
    }

    fun reorderWidgets(newOrder: List<DashboardComponent>) {
        // Only the active list is replaced; `moreWidgets` is left unchanged.
        _uiState.update { it.copy(activeWidgets = newOrder) }
    }

    /**
     * Inserts [widget] (which must currently live in [EditDashboardState.moreWidgets])
     * into [EditDashboardState.activeWidgets] at [targetIndex], clamped to the valid range.
     * No-op if the widget is not in the inactive bucket.
     */
    fun moveWidgetToActive(widget: DashboardComponent, targetIndex: Int) {
        val state = _uiState.value
        if (widget !in state.moreWidgets) return
        // The index may equal the list size, which appends; with 3 active widgets, 7 becomes 3 and
        // -2 becomes 0.
        val clamped = targetIndex.coerceIn(0, state.activeWidgets.size)
        _uiState.update { current ->
            val newActive = current.activeWidgets.toMutableList().apply {
                add(clamped, widget)
            }
            current.copy(
                activeWidgets = newActive,
                moreWidgets = current.moreWidgets.filterNot { it == widget },
            )
        }
    }

    fun saveOnClose() {
        saveCurrentConfig()
    }

    private fun saveCurrentConfig() {
        viewModelScope.launch {
            // This takes a snapshot of the active list when the coroutine starts.
            val config = _uiState.value.activeWidgets
            // Components that are not editable here are kept in the saved configuration.
            val nonEditable = dashboardConfigurationService.getDashboardConfiguration(false)
                .filterNot { it in EDITABLE_DASHBOARD_COMPONENTS }
            // Non-editable components go ahead of the edited ones; e.g. stored [X, A, B] with only
            // X non-editable and edited [B] saves [X, B].
            dashboardConfigurationService.saveDashboardConfiguration(nonEditable + config)
        }
    }

    fun restoreToDefault() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // Clearing first means the following fetch loads the service's unsaved configuration
            // rather than the user's.
            dashboardConfigurationService.clearDashboardConfiguration()
            fetchAndApplyConfiguration()
            // The full default list is saved, including non-editable components, before the screen
            // is told to close.
            dashboardConfigurationService.saveDashboardConfiguration(defaultConfiguration)
            _closeScreen.emit(true)
        }
    }
}
