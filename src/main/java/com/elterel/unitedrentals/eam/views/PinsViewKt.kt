/*
 * Decides from the current pin data and screen whether the empty state or search should show, and
 * wraps pin screens in pull-to-refresh. Both predicates return false unless the data is a
 * SuccessDisplay, then weigh the active and disabled raw sizes against the current screen.
 * PinsViewContentWrapper owns the refresh gesture and shares the isRefreshing flag with its
 * caller. ActivePinsViewContent puts the active pin list inside that wrapper, while the two
 * private composables pass their arguments unchanged to the equipment and managed pin views.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.eam.viewdata.EquipmentListViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.ManagedPinsViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewScreen
import com.elterel.unitedrentals.eam.viewdata.PinViewScreenInfo
import kotlinx.coroutines.flow.MutableStateFlow

// These PinsView top-level functions decide whether the empty state and the
// search option should be displayed.

fun checkIfShowEmptyState(data: State<PinViewData?>, currentViewState: State<PinViewScreenInfo?>) : Boolean{
    // The SuccessDisplay check comes first, so the casts in later branches cannot fail. Example:
    // active 0 and disabled 0 on any screen other than create or edit gives true; active 3 and
    // disabled 0 on DISABLED gives true; active 3 and disabled 0 on any other screen gives false.
    return when {
        data.value !is PinViewData.SuccessDisplay -> false
        // Create and edit screens, and a missing view state, never show the empty state.
        currentViewState.value == null || currentViewState.value?.screen == PinViewScreen.CREATE_PIN || currentViewState.value?.screen == PinViewScreen.EDIT_PIN -> false
        (data.value as PinViewData.SuccessDisplay).activeRawSize == 0 && (data.value as PinViewData.SuccessDisplay).disabledRawSize == 0 -> true
        (data.value as PinViewData.SuccessDisplay).disabledRawSize == 0 && currentViewState.value != null && currentViewState.value?.screen == PinViewScreen.DISABLED -> true
        else -> false
    }

}

/**
 * Uses the same size rules as checkIfShowEmptyState but skips the create, edit and null-screen
 * check, so search stays on for those screens when pins exist. Example: active 2 and disabled 0 on
 * DISABLED gives false, while the same counts on a null or other screen give true.
 */
fun isSearchEnabled(data: State<PinViewData?>, currentViewState: State<PinViewScreenInfo?>) : Boolean {
    return when {
        data.value !is PinViewData.SuccessDisplay -> return false
        (data.value as PinViewData.SuccessDisplay).activeRawSize == 0 && (data.value as PinViewData.SuccessDisplay).disabledRawSize == 0 -> return false
        (data.value as PinViewData.SuccessDisplay).disabledRawSize == 0 && currentViewState.value != null && currentViewState.value?.screen == PinViewScreen.DISABLED -> return false
        else -> true
    }
}

@ExperimentalMaterialApi
@ExperimentalFoundationApi
@Composable
private fun PinsListViewEquipmentContent(
    equipmentListViewData: EquipmentListViewData,
    onEquipmentRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    pinsViewVisibilityFlow: MutableStateFlow<Boolean>,
    onItemClick: (String) -> Unit,
    snackBarHostState: SnackbarHostState
) {
    // The click lambda passes the equipment id straight to onItemClick.
    EquipmentListView(
        equipmentListViewData,
        onEquipmentRefresh,
        isRefreshing,
        pinsViewVisibilityFlow,
        { equipmentId -> onItemClick(equipmentId) },
        snackBarHostState
    )
}


@ExperimentalMaterialApi
@ExperimentalFoundationApi
@Composable
private fun PinsListViewManagedContent(
    isRefreshing: MutableState<Boolean>,
    pinsViewVisibilityFlow: MutableStateFlow<Boolean>,
    equipmentViewDataModel: EquipmentViewDataModel,
    managedPinsViewData: ManagedPinsViewData
) {
    ManagedPinsView(isRefreshing, pinsViewVisibilityFlow, equipmentViewDataModel, managedPinsViewData)
}


@ExperimentalMaterialApi
@Composable
internal fun PinsViewContentWrapper(
    content: @Composable () -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>
) {
    // The refresh callback sets isRefreshing to true before calling onRefresh, so the indicator
    // shows at once. Nothing here sets it back to false, so the spinner stays until the shared
    // state is cleared elsewhere.
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, {
        isRefreshing.value = true
        onRefresh()
    })

    Box(Modifier) {
        Box(Modifier.pullRefresh(pullRefreshState)) {
            content()
        }

        // The indicator follows the pull-refresh box inside the outer Box, so it draws above the
        // content at the top centre.
        PullRefreshIndicator(
            isRefreshing.value,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter)
        )
    }
}

@ExperimentalMaterialApi
@Composable
internal fun ActivePinsViewContent(
    data: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onViewInactivePinsClick: () -> Unit,
    onRefresh: () -> Unit,
    onManagePinsClick: () -> Unit,
    isRefreshing: MutableState<Boolean>
) {
    // Content is drawn only for SuccessDisplay data, but the refresh gesture and indicator are
    // attached in every state.
    PinsViewContentWrapper(
        content = {
            val viewDataValue = data.value
            if (viewDataValue is PinViewData.SuccessDisplay) {
                // Lists only the pins returned by assignedToEquipment(), with the active header
                // supplied as the first slot and the view-inactive item as the trailing slot.
                PinsList(
                    { ActivePinsHeader(data, onManagePinsClick) },
                    (data.value as PinViewData.SuccessDisplay).assignedToEquipment(),
                    onItemClick
                ) {
                    ViewInactiveListItemWithCheck(data, onViewInactivePinsClick)
                }
            }
        },
        onRefresh = onRefresh,
        isRefreshing = isRefreshing
    )
}
