package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

// 0 stands for "all devices"
private val DIGITAL_KEYS_DEVICE_COUNT_OPTIONS = listOf(5, 10, 15, 0)

@Composable
private fun DigitalKeysMockDeviceCountSection(selectedCount: State<Int>, onCountSelected: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .background(getThemeColor().surfaceContainer)
            .padding(horizontal = getSpacing().default, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        UrText(
            text = stringResource(R.string.digital_keys_mock_device_count_label),
            modifier = Modifier
                .padding(end = getSpacing().small)
                .weight(1f),
            style = getThemeTypo().bodyMedium
        )
        // Buttons appear in list order, and 0 shows the "all" label instead of a number.
        for (option in DIGITAL_KEYS_DEVICE_COUNT_OPTIONS) {
            // Selection is an exact match, so a count that is not in the option list leaves every
            // button unbolded.
            val isSelected = selectedCount.value == option
            UrTextButton(
                text = if (option == 0) stringResource(R.string.digital_keys_mock_device_count_all)
                else option.toString(),
                onClick = { onCountSelected(option) },
                contentPadding = PaddingValues(
                    start = getSpacing().small,
                    end = getSpacing().small,
                    top = getSpacing().medium,
                    bottom = getSpacing().medium
                ),
                style = if (isSelected) bolded(getThemeTypo().labelLarge) else getThemeTypo().labelLarge
            )
        }
    }
}

@Composable
private fun NotifyOnRemoteConfigUpdateSwitchSection(isTurnedOn: Boolean,
    onChange: (Boolean) -> Unit) {
    val labelText = stringResource(R.string.notify_on_remote_config_update_label)
    // The label is read once, on first composition, and kept across recompositions.
    val toggleLabel = remember { mutableStateOf(labelText) }
    SwitchButtonSection(
        isTurnedOn = isTurnedOn,
        onChange = onChange,
        label = toggleLabel)
}

/**
 * The opt-in is required because debounce is marked FlowPreview.
 */
@OptIn(FlowPreview::class)
@Composable
private fun FontAndStyleSwitchSection(isTurnedOn: State<Boolean>, onChange: (Boolean) -> Unit,
    onChangeDelay: (Boolean) -> Unit) {
    val labelText = stringResource(R.string.rebranding_font_and_styles)
    val toggleLabel = remember { mutableStateOf(labelText) }
    // A StateFlow skips a value equal to its current one, so setting the same state twice does not
    // restart the debounce.
    val toggleFlow = MutableStateFlow(isTurnedOn.value)

    LaunchedEffect(toggleFlow) {
        // onChange runs on every toggle, but onChangeDelay only gets a value once 100 ms pass with
        // no newer one. Rapid toggles deliver only the last state, and the starting value is
        // delivered too.
        toggleFlow.debounce(100).collect { onChangeDelay(it) }
    }

    SwitchButtonSection(
        isTurnedOn = isTurnedOn.value,
        onChange = {
            toggleFlow.value = it
            onChange(it)
        },
        label = toggleLabel)
}
