/*
 * Maps a light tower's status and last switch result onto the texts and colors of the generic
 * UrSlider, and turns the slider's submit into the toggle action for the current status. The
 * status decides the idle and loading texts and the hint color. The switch result can swap in an
 * error text and recolors the traveled path. Auto controller mode only affects the track color,
 * and only while the tower is on.
 */
package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrSlider
import com.elterel.unitedrentals.customviews.compose.urSliderColors
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerActionType
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.isOn
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.toggleAction
import com.elterel.unitedrentals.equipment.lighttower.viewdata.SwitchLightsResult
import com.elterel.unitedrentals.equipment.lighttower.viewdata.isLightsResultSwitching
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun LightTowerSlider(
    modifier: Modifier = Modifier,
    status: LightTowerStatus,
    switchingResult: SwitchLightsResult = SwitchLightsResult.NOT_DONE,
    isAutoControllerMode: Boolean = false,
    isLoadingState: State<Boolean>,
    onSubmit: (action: LightTowerActionType) -> Unit,
    switchAutomatically: Boolean,
    disabledStateContent: (@Composable () -> Unit)? = null,
) {
    val isOn = status.isOn

    // The idle label names the opposite of the current state, because sliding performs the switch:
    // when the tower is on, the off text is shown.
    fun getLabelText(isOn: Boolean) =
        if (isOn) R.string.power_slider_off_text
        else R.string.power_slider_on_text

    // Error results take precedence over the regular "turning on/off" text
    @StringRes
    fun getLoadingText(result: SwitchLightsResult, isOn: Boolean) =
        when {
            // Errors are checked before isOn, so a SWITCHING_ON_ERROR result shows the
            // starting-failed text even when isOn is true.
            result == SwitchLightsResult.SWITCHING_ON_ERROR ->
                R.string.power_slider_starting_failed
            result == SwitchLightsResult.SWITCHING_OFF_ERROR ->
                R.string.power_slider_turn_off_failed
            isOn -> R.string.power_slider_turning_off_text
            else -> R.string.power_slider_turning_on_text
        }

    // The track is primary only when both auto controller mode and isOn hold. Each other
    // combination gets surfaceVariant.
    val colors = urSliderColors(
        track = if (isAutoControllerMode && isOn) {
            themeColor.primary
        } else {
            themeColor.surfaceVariant
        },
        hint = if (isOn) themeColor.onPrimary else themeColor.onSurface,
        traveledPath = if (switchingResult.isLightsResultSwitching()) themeColor.error
        else themeColor.secondaryContainer.copy(alpha = 0.45f),
        fixedHint = if (switchingResult.isLightsResultSwitching()) themeColor.onPrimary else null,
    )

    // Keyed on status so the lambda is rebuilt after a status change. A stale capture would submit
    // the toggle action for the old status. The Boolean from the slider is ignored, and the action
    // comes only from status.
    val onToggle = remember(onSubmit, status) {
        { _: Boolean -> onSubmit(status.toggleAction()) }
    }

    UrSlider(
        modifier = modifier,
        isOn = isOn,
        baseHint = stringResource(getLabelText(isOn)),
        loadingHint = stringResource(getLoadingText(switchingResult, isOn)),
        colors = colors,
        isLoadingState = isLoadingState,
        onSubmit = onToggle,
        switchAutomatically = switchAutomatically,
        disabledStateContent = disabledStateContent
    )
}

@Preview(name = "LightTowerSlider", showBackground = true)
@Composable
private fun LightTowerSliderPreview() {
    // The preview shows the on state without a loading state and with a no-op submit.
    val status = LightTowerStatus.ON
    LightTowerSlider(
        status = status,
        switchAutomatically = false,
        isLoadingState = remember { mutableStateOf(false) },
        onSubmit = remember { { _: LightTowerActionType -> } },
    )
}
