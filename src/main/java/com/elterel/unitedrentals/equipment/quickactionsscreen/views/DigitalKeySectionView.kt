/*
 * Builds the digital key block of the quick actions screen from a DigitalKeyUiState and the
 * current Bluetooth permission status. The public section composable reads the status from a
 * remembered permission request, which decides three things: what the signal row shows, whether
 * the slider appears, and whether the permission prompt with its message and button appears
 * instead. The same request object is passed to the prompt, so its status drives both the message
 * and the button's action there. Without permission, the signal row is forced to the out-of-range
 * look whatever state arrives. Two previews render the in-range and out-of-range cases.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.digitalkeys.BluetoothPermissionRequest
import com.elterel.unitedrentals.digitalkeys.BluetoothPermissionStatus
import com.elterel.unitedrentals.digitalkeys.DigitalKeySignalBars
import com.elterel.unitedrentals.digitalkeys.rememberBluetoothPermissionRequest
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyLockState
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeySignalLevel
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyUiState
import com.elterel.unitedrentals.util.extensions.openSettings
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * The digital key section of Equipment Quick Actions. Renders nothing for [DigitalKeyUiState.Hidden];
 * otherwise shows the signal indicator, the access slider when Bluetooth permission is granted, or the
 * permission explainer when it isn't.
 *
 * @param state The current digital key state.
 * @param onSlide Callback invoked when the slider is slid.
 */
@Composable
fun DigitalKeySection(
    state: DigitalKeyUiState,
    onSlide: (Boolean) -> Unit,
) {
    // Returning before the permission request is created means nothing of this section, including
    // that request, is composed while the state is Hidden.
    if (state is DigitalKeyUiState.Hidden) return
    val permissionRequest = rememberBluetoothPermissionRequest(false)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(
            modifier = Modifier.padding(top = spacing.small),
            text = stringResource(id = R.string.quick_actions_equipment_access_title),
            textAlign = TextAlign.Start
        )
        UrText(
            modifier = Modifier.padding(top = spacing.small),
            text = stringResource(id = R.string.quick_actions_digital_key_title),
            style = bolded(themeTypo.bodyLarge),
            color = themeColor.onSurface,
        )
        // Only GRANTED counts as permission; every other status, PERMANENTLY_DENIED included,
        // leads to the permission content below instead of the slider.
        val hasBluetoothPermission = permissionRequest.status == BluetoothPermissionStatus.GRANTED
        // Without Bluetooth permission the signal can't be known, so it is shown as out of range.
        SignalIndicator(
            state = if (hasBluetoothPermission) state else DigitalKeyUiState.OutOfRange
        )
        // The slider receives the incoming state unchanged and forwards onSlide as is; only the
        // signal row gets the substituted OutOfRange state.
        if (hasBluetoothPermission) {
            DigitalKeySlider(
                modifier = Modifier.padding(top = spacing.default),
                state = state,
                onSlide = onSlide
            )
        } else BluetoothPermissionContent(permissionRequest = permissionRequest)
        UrText(
            modifier = Modifier.padding(top = spacing.small),
            text = stringResource(id = R.string.quick_actions_digital_key_legal),
            style = themeTypo.bodySmall,
            color = themeColor.outline,
        )
        UrHorizontalDivider(modifier = Modifier.padding(top = spacing.default, bottom = spacing.small))
    }
}

@Composable
private fun BluetoothPermissionContent(
    permissionRequest: BluetoothPermissionRequest
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // PERMANENTLY_DENIED gets the message pointing to settings; any other non-granted status
        // gets the message asking for permission.
        val message = if (permissionRequest.status == BluetoothPermissionStatus.PERMANENTLY_DENIED) {
            stringResource(id = R.string.digital_key_bluetooth_permission_denied_message)
        } else {
            stringResource(id = R.string.digital_key_bluetooth_permission_message)
        }
        UrText(
            text = message,
            style = themeTypo.bodySmall,
            color = themeColor.outline
        )
        // Both button variants share this padding so the prompt keeps the same height whichever
        // button is shown.
        val textButtonContentPadding = PaddingValues(vertical = spacing.medium)
        // Once Android treats a permission as permanently denied, the system dialog is no longer
        // shown, so this branch sends the user to the settings screen through the context read
        // above.
        if (permissionRequest.status == BluetoothPermissionStatus.PERMANENTLY_DENIED) {
            UrTextButton(
                text = stringResource(id = R.string.digital_key_bluetooth_permission_open_settings),
                contentPadding = textButtonContentPadding,
                onClick = { context.openSettings() },
            )
        } else {
            // The request's launch function is used directly as the click handler; the result is
            // expected to come back through permissionRequest.status on a later composition.
            UrTextButton(
                text = stringResource(id = R.string.digital_key_bluetooth_permission_allow),
                contentPadding = textButtonContentPadding,
                onClick = permissionRequest.launchRequest,
            )
        }
    }
}

@Composable
private fun SignalIndicator(state: DigitalKeyUiState) {
    // The safe cast yields null for every state other than InRange, and that null both empties the
    // signal bars and selects the out-of-range label.
    val inRangeState = state as? DigitalKeyUiState.InRange
    Row(
        modifier = Modifier.padding(top = spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The bar level comes from the device rssi through fromRssi; when the state is not InRange
        // or its device is null, the bars get a null level.
        DigitalKeySignalBars(level = inRangeState?.device?.let { DigitalKeySignalLevel.fromRssi(it.rssi) })
        UrText(
            modifier = Modifier.padding(start = spacing.small),
            text = stringResource(
                id = if (inRangeState != null) {
                    R.string.quick_actions_digital_key_in_range
                } else R.string.quick_actions_digital_key_out_of_range
            ),
            style = bolded(themeTypo.bodyMedium),
            color = themeColor.onSurface,
        )
    }
}

@Preview
@Composable
private fun DigitalKeySectionInRangePreview() {
    // Supplies a locked device with rssi -55 and no operation in progress; the slider only shows
    // if the permission request reports GRANTED in the preview.
    DigitalKeySection(
        state = DigitalKeyUiState.InRange(
            device = DigitalKeyDevice("SN-001", rssi = -55, hasDigitalKey = true, lockState = DigitalKeyLockState.LOCKED),
            isOperationInProgress = false,
        ),
        onSlide = {},
    )
}

@Preview
@Composable
private fun DigitalKeySectionOutOfRangePreview() {
    // With OutOfRange the signal row shows the out-of-range label and null-level bars, whatever
    // the permission status.
    DigitalKeySection(
        state = DigitalKeyUiState.OutOfRange,
        onSlide = {},
    )
}
