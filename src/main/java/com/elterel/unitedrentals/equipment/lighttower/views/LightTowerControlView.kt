package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlViewData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar

@ExperimentalMaterialApi
@Composable
fun LightTowerControlView(data: LightTowerControlViewData) {
    val snackbarHostState = remember { SnackbarHostState() }

    // Terms are shown whenever permission is granted, and stay until accepted. Without permission
    // the flag starts false.
    val showTermsOfUse = remember { mutableStateOf(data.isPermissionGranted.value) }

    // Keep the terms-of-use flag in sync with the current permission state
    LaunchedEffect(data.isPermissionGranted.value) {
        // This runs only when the permission value changes, so a later change back to granted
        // shows the terms again even after an earlier acceptance.
        showTermsOfUse.value = data.isPermissionGranted.value
    }

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = if(!showTermsOfUse.value){
                    stringResource(R.string.remote_light_tower_control)
                } else {
                    stringResource(R.string.legal_terms_of_use)
                },
                onBack = if(!showTermsOfUse.value){
                    data.onBack
                } else {
                    null
                },
                navigationIcon = Icons.Default.Close,
            )
        },
        snackbarHost = {
            AlertSnackBar(
                snackbarHostState
            )
        }
    ) { contentPadding ->
        LightTowerControlViewContent(contentPadding, data, showTermsOfUse)
    }
}

@ExperimentalMaterialApi
@Composable
fun LightTowerControlViewContent(
    paddingValues: PaddingValues,
    data: LightTowerControlViewData,
    showTermsOfUse: MutableState<Boolean>
) {
    // One pull-refresh state is shared by the not-active view and the control panel.
    val state = rememberPullRefreshState(data.isRefreshing.value, data.onRefresh)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Branch order matters. Missing permission wins over the terms, the terms win over the
        // refresh spinner, and a device that is not reporting wins over the full panel. When
        // equipmentData is null and none of the earlier branches match, nothing is drawn.
        when {
            data.equipmentData.value != null && !data.isPermissionGranted.value -> {
                ControlPanelNoPermissionView(data.equipmentData.value!!)
            }

            showTermsOfUse.value -> {
                val onAccept = remember(showTermsOfUse, data) {
                    {
                        // The local flag is cleared before the callback, so the panel replaces the
                        // terms without waiting on data.
                        showTermsOfUse.value = false
                        data.onTermsAccepted()
                    }
                }
                val onBack = remember(data) {
                    {
                        data.onBack()
                    }
                }
                TermsOfUseView(
                    onAccept = onAccept,
                    onBack = onBack,
                )
            }

            data.isRefreshing.value -> {
                CustomProgressBar()
            }

            // Only an explicit false counts as not reporting. A null isDeviceReporting falls
            // through to the full control panel.
            data.equipmentData.value != null && data.equipmentData.value?.isDeviceReporting == false -> {
                ControlPanelNotActiveView(data.equipmentData.value!!, data.isRefreshing, state)
            }

            !data.isRefreshing.value && data.equipmentData.value != null -> {
                ItemHeader(data.equipmentData.value!!)

                ControlPanelView(
                    equipmentData = data.equipmentData.value!!,
                    isStateChanging = data.isStateChanging,
                    onSubmit = data.onSubmit,
                    isRefreshing = data.isRefreshing,
                    state = state,
                    lightSwitchingResult = data.lightSwitchingResult,
                    switchAutomatically = data.switchAutomatically,
                    phoneNumber = data.helpCenterPhoneNumber.value
                )

                LegalInfo(data)
            }
        }
    }
}
