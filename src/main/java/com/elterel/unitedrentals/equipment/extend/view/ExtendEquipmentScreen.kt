/*
 * Runs the equipment rental extension flow as one Compose screen, backed by a setup view model and
 * a confirmation view model that Koin supplies unless they are passed in. The setup model is
 * initialised with the contract id. Its one-off events open the time and date picker dialogs and
 * pass confirmation data to the confirmation model. The confirmation model's share events are
 * turned into text and shared through the host activity. The UI state of both models is read as
 * Compose state and handed to the inner navigation.
 */
package com.elterel.unitedrentals.equipment.extend.view

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.equipment.extend.navigation.ExtendEquipmentNavigation
import com.elterel.unitedrentals.equipment.extend.viewmodel.ExtendEquipmentConfirmationViewModel
import com.elterel.unitedrentals.equipment.extend.viewmodel.ExtendEquipmentSetupViewModel
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCallbackHolder
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDatePicker
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialTimePicker
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.shareText
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

@Composable
fun ExtendEquipmentScreen(
    contractId: String,
    navController: NavHostController,
    setupViewModel: ExtendEquipmentSetupViewModel = koinViewModel(),
    confirmViewModel: ExtendEquipmentConfirmationViewModel = koinViewModel()
) {
    // This is null when the host is not a MainActivity; the picker and share collectors then drop
    // their events instead of failing.
    val activity = LocalActivity.current as? MainActivity
    val setupUiState = setupViewModel.uiState.collectAsState()
    val confirmUiState = confirmViewModel.uiState.collectAsState()

    // Keyed on contractId, so init runs again only when the id changes; the callback given to init
    // pops this screen off the back stack.
    LaunchedEffect(contractId) {
        setupViewModel.init(contractId) {
            navController.popBackStack()
        }
    }

    // The effect restarts when the activity changes, so dialogs always use the current activity's
    // fragment manager.
    LaunchedEffect(setupViewModel, activity) {
        setupViewModel.timePickerEvent.collectLatest { uiData ->
            val fragmentManager = activity?.supportFragmentManager ?: return@collectLatest
            materialTimePicker(uiData)
                .show(fragmentManager, "ExtendEquipmentScreen")
        }
    }

    LaunchedEffect(setupViewModel, activity) {
        setupViewModel.datePickerEvent.collectLatest { uiData ->
            val fragmentManager = activity?.supportFragmentManager ?: return@collectLatest
            materialDatePicker(uiData)
                .show(fragmentManager, "ExtendEquipmentScreen")
        }
    }

    LaunchedEffect(setupViewModel, confirmViewModel, navController) {
        // The done callback logs analytics, leaves the screen, then runs and clears the held quick
        // action callbacks, in that order; the share callback triggers the shareEvent collected
        // below.
        setupViewModel.confirmationEvent.collectLatest { confirmationUiData ->
            confirmViewModel.prepareConfirmationScreenData(confirmationInfo = confirmationUiData, onDone = {
                confirmViewModel.logAnalyticsExtendConfirmed()
                navController.popBackStack()
                QuickActionsCallbackHolder.executeAndClear()
            }, onShare = { confirmViewModel.onShareAction() })
        }
    }

    LaunchedEffect(confirmViewModel, activity) {
        confirmViewModel.shareEvent.collectLatest { shareData ->
            val context = activity ?: return@collectLatest
            val shareText = ExtendEquipmentShareTextFormatter.format(context, shareData)
            context.shareText(shareText)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getThemeColor().surface),
        contentAlignment = Alignment.TopStart
    ) {
        ExtendEquipmentNavigation(setupUiState, confirmUiState)
    }
}
