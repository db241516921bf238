/*
 * Renders an address view data as a single row. The row shows its display text, styled from its
 * text typography. When navigateIcon is set, the row also shows a directions icon tinted with the
 * theme's primary color, pushed to the row's trailing edge.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Directions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AddressViewData
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.toTextStyle

@Composable
fun AddressViewData.SharedAddress(modifier: Modifier) {

    Row(
        modifier = modifier.run {
            // Fill the width only when the icon is shown, so the weighted spacer has room to push
            // the icon to the end.
            if(navigateIcon) this.fillMaxWidth() else this
        },
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = displayText,
            style = textTypo.toTextStyle()
        )
        if(navigateIcon) {
            // Takes all leftover row width, which places the icon at the trailing edge.
            Spacer(Modifier.weight(1f))
            Icon(
                imageVector = Icons.Default.Directions, contentDescription = null,
                modifier = Modifier.clickable { },
                tint = themeColor.primary
            )
        }
    }
}
