package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.SwitchLightsResult

// Preview composables that build sample state and display the light tower control screen.
@Composable
@Preview
fun LightTowerControlViewPreview() {
  // The status is its own MutableState inside the equipment data, so a status change can recompose
  // the view without replacing the whole toggle value.
  val toggle = remember {
    mutableStateOf(
      LightTowerControlEquipmentViewData(
        "123456",
        "Light Tower 6kW",
        "",
        true,
        false,
        mutableStateOf(LightTowerStatus.OFF),
        "",
      )
    )
  }
  // remember keeps these flags across recompositions; without it every recomposition would reset
  // them to false.
  val rentalLaunched = remember { mutableStateOf(false) }
  val rentalExtended = remember { mutableStateOf(false) }
  val rentalReturned = remember { mutableStateOf(false) }
  val locationPermissionRequested = remember { mutableStateOf(false) }
  // Stays NOT_DONE, because every callback passed below is an empty lambda and nothing here ever
  // sets a result.
  val actionResult = remember { mutableStateOf(SwitchLightsResult.NOT_DONE) }
  val isLoading = remember { mutableStateOf("123123123") }

  // The arguments are positional, so their order must match LightTowerControlViewData's
  // constructor.
  LightTowerControlView(
    LightTowerControlViewData(
      toggle,
      rentalLaunched,
      rentalExtended,
      rentalReturned,
      {},
      {},
      {},
      actionResult,
      locationPermissionRequested,
      {},
      isLoading
    )
  )
}

@Composable
@Preview
fun LightTowerNoPermissionControlViewPreview() {
  val toggle = remember {
    mutableStateOf(
      LightTowerControlEquipmentViewData(
        "123456",
        "Light Tower 6kW",
        "",
        true,
        false,
        mutableStateOf(LightTowerStatus.OFF),
        "",
      )
    )
  }
  val rentalLaunched = remember { mutableStateOf(false) }
  val rentalExtended = remember { mutableStateOf(false) }
  val rentalReturned = remember { mutableStateOf(false) }
  val locationPermissionRequested = remember { mutableStateOf(false) }
  val actionResult = remember { mutableStateOf(SwitchLightsResult.NOT_DONE) }
  val isLoading = remember { mutableStateOf("123123123") }

  LightTowerControlView(
    LightTowerControlViewData(
      toggle,
      rentalLaunched,
      rentalExtended,
      rentalReturned,
      {},
      {},
      {},
      actionResult,
      locationPermissionRequested,
      {},
      isLoading
    )
  )
}
