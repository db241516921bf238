/*
 * Shows quick actions in a full-height modal bottom sheet while the given state is anything other
 * than None, and links the view model's event flows to navigation and closing. Effects started
 * once route each click code through a navigation wrapper and, on each close event, hide the sheet
 * after a short pause and then clear the quick action data. A third effect, keyed on the light
 * tower error value, passes any non-null error to the view model and resets the provider.
 */
package com.elterel.unitedrentals.equipment.quickaction

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerControlStateProvider
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.helpers.NavControllerWrapperImpl
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsDataState
import com.elterel.unitedrentals.equipment.quickactionsscreen.views.QuickActionsView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun QuickActionsModalBottomSheet(
    quickActionsState: State<QuickActionsDataState>,
    navController: NavHostController,
    viewModel: QuickActionsViewModel = koinViewModel<QuickActionsViewModel>(),
    lightTowerControlStateProvider: LightTowerControlStateProvider = koinInject(),

    ) {
    // Skipping the partial state means the sheet moves only between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val scope = rememberCoroutineScope()
    val uiErrorState = remember { lightTowerControlStateProvider.provideErrorState() }

    // Remembered with no key, so the wrapper stays bound to the first navController passed in.
    val controllerValue = remember { NavControllerWrapperImpl(navController) }

    LaunchedEffect(Unit) {
        // collectLatest cancels a navigate call that is still running when a newer click code
        // arrives.
        viewModel.clickEvent.collectLatest { codes ->
            viewModel.navigate(codes, controllerValue)
        }
    }

    LaunchedEffect(Unit) {
        viewModel.closeQuickAction.collectLatest {
            // Launching in the outer scope lets the block return at once, so a later close event
            // cannot cancel a pending hide and clear.
            scope.launch {
                delay(300)
                sheetState.hide()
                viewModel.clearQuickActionData()
            }
        }
    }

    LaunchedEffect(uiErrorState.value) {
        if(uiErrorState.value != null) {
            viewModel.showError(uiErrorState.value!!)
            lightTowerControlStateProvider.reset("","")
        }

    }

    if (quickActionsState.value != QuickActionsDataState.None) {
        ModalBottomSheet(
            onDismissRequest = {
                viewModel.onDismiss()
            },
            modifier = Modifier.fillMaxSize(),
            sheetState = sheetState,
        ) {
            QuickActionsView(
                quickActionsState,
                sheetState, viewModel
            )
        }
    }
}
