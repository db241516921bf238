package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// This part of the light tower control view holds the composables that draw the
// mode icon, the light state icon, the bulb image and the error bulb.

@Composable
private fun ModeIcon(isAutoMode: Boolean) {
    // Shows the auto or manual icon, its label and the controller mode caption, stacked and
    // centered.
    Column(
        modifier = Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(
                id = if (isAutoMode) {
                    R.drawable.light_mode_auto
                } else {
                    R.drawable.light_mode_manual
                }
            ),
            "",
            modifier = Modifier.size(24.dp)
        )
        Spacer(Modifier.height(spacing.small))
        UrText(
            stringResource(
                if (isAutoMode) {
                    R.string.light_mode_auto_label
                } else {
                    R.string.light_mode_manual_label
                }
            ),
            style = themeTypo.bodyLarge.bolded()
        )
        UrText(
            stringResource(R.string.control_light_tower_controller_mode),
            style = themeTypo.bodySmall
        )
    }
}

/**
 * Shows the bulb, the on, off or error label, and a caption, stacked and centered.
 */
@Composable
private fun LightStateIcon(status: LightTowerStatus, isLoading: Boolean) {
    val onOffText = when {
        // Loading is checked first, so the dash replaces any status text, including ERROR, until
        // loading ends.
        isLoading -> "-"
        status == LightTowerStatus.ERROR -> stringResource(R.string.error)
        status == LightTowerStatus.ON -> stringResource(R.string.lightbulb_on_label)
        else -> stringResource(R.string.lightbulb_off_label)
    }

    Column(
        modifier = Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BulbImage(status = status, isLoading = isLoading)
        Spacer(Modifier.height(spacing.small))
        UrText(onOffText, style = themeTypo.bodyLarge.bolded())
        UrText(
            stringResource(R.string.control_light_tower_light_status),
            style = themeTypo.bodySmall
        )
    }
}

@Composable
private fun BulbImage(status: LightTowerStatus, isLoading: Boolean) {
    when {
        // An error tint is shown only once loading ends, so while loading, even an ERROR status
        // falls through to the plain off bulb.
        status == LightTowerStatus.ERROR && !isLoading -> ErrorBulb()
        else -> Image(
            painterResource(
            if (isLoading) {
                // While loading, the bulb always shows off, matching the dash text beside it.
                R.drawable.lightbulb_off
            } else {
                when (status) {
                    // Only ON lights the bulb; every other status not caught above shows the off
                    // bulb.
                    LightTowerStatus.ON -> R.drawable.lightbulb_on
                    else -> R.drawable.lightbulb_off
                }
            }
        ),
            "",
            modifier = Modifier.size(24.dp)
        )
    }
}

@Composable
private fun ErrorBulb() {
    // The error bulb is the off bulb drawable tinted with the theme error color.
    Image(
        painterResource(R.drawable.lightbulb_off),
        "",
        modifier = Modifier.size(24.dp),
        colorFilter = ColorFilter.tint(themeColor.error)
    )
}
