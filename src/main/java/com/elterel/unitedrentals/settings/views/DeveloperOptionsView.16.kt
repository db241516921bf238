package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Tappable row with an icon and a label; marks the item as copied when pressed.
@Composable
private fun CopyButton(
    icon: ImageVector,
    text: String,
    color: Color,
    isCopied: MutableState<Boolean>,
    onCopy: () -> Unit,
) {
    // The whole row takes the click, not just the icon.
    Row(
        modifier =
            Modifier.clickable {
                // The flag is set before onCopy runs, so it stays true even if onCopy throws. This
                // function never resets it, so the caller owns clearing it.
                isCopied.value = true
                onCopy()
            }
    ) {
        // Padding comes after size, so the end gap sits inside the 18dp box and shrinks the drawn
        // icon.
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(18.dp).padding(end = spacing.micro),
            tint = color,
        )
        UrText(text = text, color = color, style = themeTypo.labelMedium)
    }
}
