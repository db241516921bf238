package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrSlider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyLockState
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyUiState
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Slide-to-action composable for digital key mobile unlock/lock.
 *
 * Adapts its behavior based on the [DigitalKeyUiState]:
 * - Locked + in range: shows "Slide to unlock" with a lock icon
 * - Unlocked + in range: shows "Slide to lock" with a lock icon
 * - Out of range: shows the out of range content
 *
 * @param modifier Modifier for the composable
 * @param state Current digital key UI state
 * @param onSlide Callback when the slide completes
 */
@Composable
fun DigitalKeySlider(
    modifier: Modifier = Modifier,
    state: DigitalKeyUiState,
    onSlide: (performUnlock: Boolean) -> Unit,
) {
    // Any state other than InRange, including unknown subclasses, counts as out of range, so
    // inRange is null there.
    val inRange = state as? DigitalKeyUiState.InRange
    // True only when in range and unlocked, which picks the lock texts; out of range always falls
    // back to the unlock texts.
    val performUnlock = inRange != null && inRange.isUnlocked

    // Reset whenever the in-progress flag of the state changes.
    val sliderEnabled = remember(inRange?.isOperationInProgress) {
        // Out of range this always starts as false. Keying remember on the in-progress flag
        // discards local slider changes whenever that flag flips.
        mutableStateOf(inRange != null && inRange.isOperationInProgress)
    }

    UrSlider(
        modifier = modifier,
        isOn = performUnlock,
        baseHint = stringResource(
            if (performUnlock) R.string.quick_actions_digital_key_slide_to_lock
            else R.string.quick_actions_digital_key_slide_to_unlock,
        ),
        loadingHint = stringResource(
            if (performUnlock) R.string.quick_actions_digital_key_locking
            else R.string.quick_actions_digital_key_unlocking,
        ),
        isLoadingState = sliderEnabled,
        thumbDrawable = R.drawable.lock,
        onSubmit = onSlide,
        switchAutomatically = false,
        // Out of range content - displayed only when the key is not in range
        disabledStateContent = if (inRange == null) {
            { OutOfRangeContent() }
        } else {
            // While in range, no content is passed, so the out-of-range message never shows.
            null
        },
    )
}

/**
 * Content displayed below the slider when digital key is out of range.
 */
@Composable
private fun OutOfRangeContent() {
    // fillMaxSize centers the message within whatever space the slider gives its content.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UrText(
            text = stringResource(R.string.quick_actions_digital_key_out_of_range),
            style = themeTypo.bodySmall,
            color = themeColor.outline,
        )
    }
}

// region Previews

@Suppress("unused")
@Preview(showBackground = true)
@Composable
private fun DigitalKeySliderPreview() {
    // A locked, in-range device, so the preview shows the unlock texts.
    DigitalKeySlider(
        state = DigitalKeyUiState.InRange(
            device = DigitalKeyDevice(
                serialNumber = "SN-001",
                rssi = -55,
                hasDigitalKey = true,
                lockState = DigitalKeyLockState.LOCKED,
            ),
            false,
        ),
        onSlide = {},
    )
}

// endregion
