package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.livedata.observeAsState
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.FullScreenAlertWitAnimationAndRefresh
import com.elterel.unitedrentals.customviews.compose.TransparentAntiTappableBox
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinsScreenViewData

// Observes the screen's live data, then picks between a loader, an error screen and the pins content.
@Composable
fun PinsView(
    args: PinsScreenViewData,
    snackbarHostState: SnackbarHostState
) {
    val dataEvent = args.dataEvent.observeAsState()
    val isLoading = args.isLoading.observeAsState()
    val currentViewEvent = args.currentViewEvent.observeAsState()
    // The full-screen loader shows only for a load that is not a refresh; while refreshing, the
    // current content stays on screen. When not loading and no data event has arrived, no branch
    // matches and nothing is drawn.
    if (isLoading.value == true && !args.isRefreshing.value) {
        CustomProgressBar()
    } else if (dataEvent.value != null && dataEvent.value is PinViewData.ErrorDisplay) {
        // Keyed on args, so the same lambda instance is reused across recompositions until args
        // changes. Retry calls the same onRefresh callback as the content's refresh, with false
        // instead of true.
        val onRetry = remember(args) { { args.onRefresh.invoke(false, null) } }
        val title = stringResource(id = R.string.rent_another_error_view_title)
        FullScreenAlertWitAnimationAndRefresh(
            onRetry,
            title,
            (dataEvent.value as PinViewData.ErrorDisplay).error.message
        )
    } else if (dataEvent.value != null && dataEvent.value is PinViewData.SuccessDisplay) {
        Box(contentAlignment = Alignment.TopStart) {
            TransparentAntiTappableBox(args.isRefreshing.value)
            val onRefresh = remember(args) { { args.onRefresh.invoke(true, null) } }
            // dataEvent and currentViewEvent are passed as State objects, so the content reads
            // their latest values itself.
            PinsViewContent(
                dataEvent,
                args.onItemClick,
                args.onViewInactivePinsClick,
                currentViewEvent,
                args.selectedItem,
                args.onViewEquipmentClick,
                args.equipmentForItemData,
                args.searchQuery,
                args.applySearch,
                onRefresh,
                args.isRefreshing,
                args.onCreateNewPinClicked,
                args.createNewPinViewData,
                args.detailsViewData,
                snackbarHostState,
                args.managedPinsViewData
            )
        }
    }
}
