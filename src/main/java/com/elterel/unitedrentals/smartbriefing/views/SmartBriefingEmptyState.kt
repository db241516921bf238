/*
 * Shows a single message inside a full-width card with the surface color, 8 dp rounded corners and
 * 2 dp elevation. The caller passes only the text, and the card has no modifier parameter.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun SmartBriefingEmptyState(message: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = themeColor.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // Padding is placed on the text, not on the card, so the card's height is the text height
        // plus spacing.default above and below.
        UrText(
            text = message,
            modifier = Modifier.padding(spacing.default),
            color = themeColor.onSurfaceVariant,
            style = themeTypo.bodyMedium,
        )
    }
}
