/*
 * Bundles what a pins screen reads and calls: LiveData for pin data, loading, errors and the
 * current view; Compose state for selection, search text and refresh; click and navigation
 * callbacks; and nested view data for equipment, details, pin creation and managed pins. It holds
 * no logic; the screen observes the state and invokes the lambdas.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsTabViewData

data class PinsScreenViewData(
    val dataEvent: LiveData<PinViewData>,
    val isLoading: LiveData<Boolean>,
    val error: LiveData<ReportableErrorViewData>,
    val onItemClick: (pin: PinViewDataModel) -> Unit,
    val onViewInactivePinsClick: () -> Unit,
    val currentViewEvent: LiveData<PinViewScreenInfo>,
    val selectedItem: State<PinViewDataModel?>,
    val onViewEquipmentClick: () -> Unit,
    val equipmentForItemData: EquipmentListViewData,
    val onBack: () -> Unit,
    val searchQuery: MutableState<String>,
    val applySearch: (String) -> Unit,
    val onRefresh: (isCheckConnectionError: Boolean, type: ErrorActionType?) -> Unit,
    val isRefreshing: MutableState<Boolean>,
    val onCreateNewPinClicked: () -> Unit,
    val createNewPinViewData: CreateNewPinViewData? = null,
    val detailsViewData: PinDetailsViewData,
    val equipmentDetailView: EquipmentDetailsViewData,
    val managedPinsViewData: ManagedPinsViewData,
) : SettingsTabViewData {
    /**
     * Delegates to the interface default, so navigation visibility follows the settings tab
     * contract.
     */
    override fun isNavigationVisible(): Boolean = super.isNavigationVisible()
}
