package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.eam.viewdata.CreateNewPinViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentListViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.ManagedPinsViewData
import com.elterel.unitedrentals.eam.viewdata.PinDetailsViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewScreen
import com.elterel.unitedrentals.eam.viewdata.PinViewScreenInfo
import com.elterel.unitedrentals.settings.views.BottomShadow
import kotlinx.coroutines.flow.MutableStateFlow

// Chooses the pin content to show from the current screen and passes it the state it needs.
@Composable
fun PinsListView(
    data: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onViewInactivePinsClick: () -> Unit,
    currentViewState: State<PinViewScreenInfo?>,
    selectedItem: State<PinViewDataModel?>,
    onViewEquipmentClick: () -> Unit,
    equipmentForItemData: EquipmentListViewData,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    applySearch: (search: String) -> Unit,
    createNewPinViewData: CreateNewPinViewData? = null,
    detailsViewData: PinDetailsViewData,
    snackbarHostState: SnackbarHostState,
    noShadow: Boolean = false,
    equipmentData: EquipmentViewDataModel? = null,
    managedPinsViewData: ManagedPinsViewData,
    fromQuickActionsPath: Boolean
) {

    when (currentViewState.value?.screen) {
        // A missing screen value falls back to the active list, so the first composition shows
        // pins before any screen is chosen.
        PinViewScreen.View, null -> {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the active list can drop the shadow. Every other screen always draws it.
                if (!noShadow) BottomShadow()

                // The manage-pins entry point comes from managedPinsViewData, not from a separate
                // parameter.
                ActivePinsViewContent(
                    data = data,
                    onItemClick = onItemClick,
                    onViewInactivePinsClick = onViewInactivePinsClick,
                    onRefresh = onRefresh,
                    onManagePinsClick = managedPinsViewData.onManagePinsClick,
                    isRefreshing = isRefreshing
                )
            }
        }

        PinViewScreen.InActive -> {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BottomShadow()

                InactivePinsViewContent(
                    data = data,
                    onItemClick = onItemClick,
                    onRefresh = onRefresh,
                    isRefreshing = isRefreshing
                )
            }
        }

        PinViewScreen.Details -> {
            // Details renders nothing until an item is selected. The State itself is passed on, so
            // the details view reads later selection changes.
            selectedItem.value?.also {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BottomShadow()

                    PinDetailsView(
                        details = selectedItem,
                        onViewEquipmentClick = onViewEquipmentClick,
                        isRefreshing = isRefreshing,
                        onRefresh = onRefresh,
                        data = detailsViewData,
                    )
                }
            }
        }

        // Equipment and manage-pins screens go through PinsViewContentWrapper instead of a Column
        // with a shadow. The wrapper receives the refresh callback and flag.
        PinViewScreen.Equipments -> PinsViewContentWrapper(
            content = {
                EquipmentListView(
                    equipmentForItemData,
                    onRefresh,
                    isRefreshing,
                    shouldKeepFocus,
                    applySearch,
                    snackbarHostState
                )
            },
            onRefresh = onRefresh,
            isRefreshing = isRefreshing
        )

        // This screen refreshes through managedPinsViewData.onRefresh, not the shared onRefresh
        // used by the other screens.
        PinViewScreen.ManagePins -> PinsViewContentWrapper(
            content = {
                ManagePinsView(
                    isRefreshing,
                    shouldKeepFocus,
                    equipmentData,
                    managedPinsViewData,
                )
            },
            onRefresh = managedPinsViewData.onRefresh,
            isRefreshing = isRefreshing
        )

        // Renders nothing when createNewPinViewData is null.
        PinViewScreen.EditPin -> createNewPinViewData?.also {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BottomShadow()

                EditPinView(
                    createNewPinViewData,
                    snackbarHostState,
                )
            }
        }

        else -> createNewPinViewData?.also {
            // Every remaining screen value lands here and shows the create form. It renders
            // nothing when createNewPinViewData is null.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BottomShadow()

                // Back navigation is hidden when the form was reached from quick actions.
                CreateNewPinView(
                    createNewPinViewData,
                    snackbarHostState,
                    hasBackNavigation = !fromQuickActionsPath
                )
            }
        }
    }
}
