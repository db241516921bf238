package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.SwitchLightsResult

// Previews that build sample state and show the control view and the terms of use view with it.
@Composable
@Preview
fun LightTowerNotActiveControlViewPreview() {
    // remember keeps these state objects across recompositions, so the preview does not rebuild
    // its sample data each time it redraws.
    val lightTowerHeaderViewData = remember { 
        // The status holds its own state inside the header state, so it can change without
        // replacing the whole header object.
        mutableStateOf(
            LightTowerControlEquipmentViewData(
                qrCode = "123456", make = "Light Tower 6kW", model = "", notifyOnBreach = false,
                geofenceActive = false, status = mutableStateOf(LightTowerStatus.OFF),
                address = ""))
    }
    // The status is OFF, every flag is false and the result is NOT_DONE. The callbacks do nothing.
    LightTowerControlView(LightTowerControlViewData(
        lightTowerStatus = lightTowerHeaderViewData,
        isSegmentSelected = remember { mutableStateOf(false) },
        displayLightTowerOperationError = remember { mutableStateOf(false) },
        displayPreheatTowerPrompt = remember { mutableStateOf(false) },
        onReturnItem = {},
        onTurnOnLight = {},
        onTurnOffLight = {},
        hasPreheatingTimer = remember { mutableStateOf(false) },
        switchLightsResult = remember { mutableStateOf(SwitchLightsResult.NOT_DONE) },
        onPreheatTimerEnded = {},
        preHeatTimerText = remember { mutableStateOf("123123123") }
    ))
}

@Composable
@Preview
fun TermsOfUseViewPreview() {
    // Both callbacks are no-ops, so taps in the preview have no effect.
    TermsOfUseView({}, {})
}
