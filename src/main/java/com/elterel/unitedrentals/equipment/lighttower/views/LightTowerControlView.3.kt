package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerActionType
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.SwitchLightsResult
import com.elterel.unitedrentals.equipment.lighttower.viewdata.isLightsResultSwitching
import com.elterel.unitedrentals.util.ui.theme.spacing

/**
 * Control panel with mode and light icons, the light-level slider and an info label. All three
 * share one busy flag.
 */
@Composable
private fun ControlPanelView(
  data: LightTowerControlEquipmentViewData,
  isStateChanging: State<Boolean>,
  onSubmit: (type: LightTowerActionType) -> Unit,
  isRefreshing: State<Boolean>,
  pullToRefreshState: PullRefreshState,
  lightSwitchingResult: MutableState<SwitchLightsResult>,
  switchAutomatically: State<Boolean>,
  helpCenterPhoneNumber: String,
) {
  // Busy while the state is changing or the lights are still switching
  val isBusy = remember { derivedStateOf { isStateChanging.value || lightSwitchingResult.value.isLightsResultSwitching() } }

  // Pull-to-refresh is turned off while busy, so a refresh cannot start during a state change or
  // while the lights are still switching.
  Box(modifier = Modifier.pullRefresh(pullToRefreshState, !isBusy.value)
  ) {

    // pullRefresh reacts to nested scroll from its content, so this column must scroll for the
    // pull gesture to register, even when everything fits on screen.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState()),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The manual-mode title shows only when the controller is not in auto mode.
      if (!data.isAutoControllerMode()) {
        PrometoTitle(
          text = stringResource(R.string.remote_light_tower_manual_mode),
          modifier = Modifier
            .padding(top = spacing.default)
            .padding(horizontal = spacing.large),
          textAlign = TextAlign.Center
        )
      }

      // Action 1: Mode and light status icons
      PanelIcons(
        isAutoMode = data.isAutoControllerMode(),
        lightStatus = data.lightTowerStatus.value,
        isLoading = isBusy.value
      )

      // Action 2: Slider of light level
      SliderView(
        data = data,
        isBusy = isBusy,
        onSubmit = onSubmit,
        lightSwitchingResult = lightSwitchingResult,
        switchAutomatically = switchAutomatically.value
      )

      // Action 3: Info label
      InfoLabel(
        isAutoMode = data.isAutoControllerMode(),
        status = data.lightTowerStatus.value,
        lightSwitchingResult = lightSwitchingResult,
        helpCenterPhoneNumber = helpCenterPhoneNumber
      )
    }

    // Placed after the column so the Box draws the indicator on top of the panel, pinned to the
    // top centre.
    PullRefreshIndicator(isRefreshing.value, pullToRefreshState, Modifier.align(Alignment.TopCenter))
  }
}

/**
 * Only the light state icon shows the loading state. The mode icon ignores it.
 */
@Composable
private fun PanelIcons(
  isAutoMode: Boolean,
  lightStatus: LightTowerStatus,
  isLoading: Boolean
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(spacing.default),
    horizontalArrangement = Arrangement.SpaceEvenly,
    verticalAlignment = Alignment.Top
  ) {
    // Automatic or manual mode
    ModeIcon(isAutoMode = isAutoMode)

    // Current state of the lights
    LightStateIcon(status = lightStatus, isLoading = isLoading)

  }
}
