package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Shown only when there are disabled pins or pins assigned to equipment
@Composable
private fun ViewInactiveListItemWithCheck(
    state: State<PinViewData>,
    goToInactivePins: () -> Unit
) {
    (state.value as? PinViewData.SuccessDisplay)?.let {
        // Non-success states yield null from the cast and show no item.
        if (it.disabledRawSize > 0 || it.assignedToEquipment().any())
            ViewInactiveListItem(onViewInactivePinsClick = goToInactivePins)
    }
}

/**
 * Renders nothing until the state is SuccessDisplay, so loading and error states show no header.
 */
@Composable
private fun ActivePinsHeader(
    state: State<PinViewData>,
    onManagePinClick: () -> Unit
) {
    val viewData = state.value
    if (viewData != null && viewData is PinViewData.SuccessDisplay) {
        val isForOneEquipment = viewData.forOneEquipment
        val headerText = when (isForOneEquipment) {
            true -> stringResource(id = R.string.eam_pins_list_active_header_equipment_path_title)
            else -> stringResource(R.string.eam_pins_list_active_header_title)
        }

        Column {
            EquipmentAccessPinsHeader(
                subtitle = headerText,
                onManagePins = when (isForOneEquipment) {
                    true -> onManagePinClick
                    else -> null
                },
                manageEnabled = false
            )

            // The empty-list notice sits inside the header column so it appears directly under the
            // subtitle.
            ShowEmptyListInfoIfNeeded(state)
        }
    }
}

@Composable
fun EquipmentAccessPinsHeader(
    subtitle: String,
    onManagePins: (() -> Unit)?,
    manageEnabled: Boolean = true
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the title column take only the width left over after the button, so long
        // subtitles wrap instead of pushing the button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PrometoTitle(
                text = stringResource(id = R.string.eam_pins_list_active_title),
                modifier = Modifier.padding(
                    start = spacing.default,
                    top = spacing.default,
                    end = spacing.default
                )
            )

            UrText(
                text = subtitle,
                modifier = Modifier.padding(
                    start = spacing.default,
                    top = spacing.micro,
                    end = spacing.default,
                    bottom = spacing.default
                ),
                color = themeColor.outline,
                style = themeTypo.labelMedium
            )
        }
        // A null callback omits the button altogether rather than showing it disabled.
        if (onManagePins != null) {
            UrTextButton(
                text = stringResource(R.string.eam_pins_list_manage_pins_button_label),
                onClick = onManagePins,
                enabled = manageEnabled
            )
        }
    }
}
