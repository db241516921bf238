/*
 * Renders an address as one row of styled text, optionally followed by a directions icon that
 * opens navigation to the address's coordinates; everything it shows comes from the receiving
 * AddressViewData.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Directions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AddressViewData
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.toTextStyle

@Composable
fun AddressViewData.SharedAddress(
    modifier: Modifier
) {
    // Read here during composition, because the click lambda below is not composable and cannot
    // read LocalContext itself.
    val context = LocalContext.current

    // Fills the width only when the icon is shown, so the weighted spacer has room to push it to
    // the end; otherwise the row wraps its text.
    Row(
        modifier.then(if (navigateIcon) Modifier.fillMaxWidth() else Modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(displayText, style = textTypo.toTextStyle())

        if (navigateIcon) {
            // Takes all leftover width, placing the icon at the row's far edge.
            Spacer(Modifier.weight(1f))

            UrIcon(
                Icons.Default.Directions,
                null,
                modifier = Modifier.clickable {
                    // Coordinates are passed as strings, with the display text as the destination
                    // label.
                    context.navigateToDirection(
                        latitude.toString(),
                        longitude.toString(),
                        displayText
                    )
                },
                tint = getThemeColor().primary
            )
        }
    }
}
