/*
 * Renders a bottom-sheet heading as a vertical stack: a bold headline, an optional colored dot
 * before it, and optional subtitle and helper lines below. Each optional part is composed only
 * when its argument is non-null. Spacing from spacedBy is placed only between children that are
 * actually composed, so an omitted part leaves no empty gap.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun SmartBriefingBottomSheetTitle(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    helperText: String? = null,
    accentColor: Color? = null,
) {
    // The caller's modifier is applied first and fillMaxWidth is chained after it, so the column
    // fills the width whatever the caller passes.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.small),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.small),
        ) {
            // The dot appears only when accentColor is non-null. RoundedCornerShape(50) is a
            // percentage, so the 8 dp square is clipped to a circle.
            accentColor?.let {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(it),
                )
            }
            UrText(
                text = title,
                color = themeColor.onSurface,
                style = themeTypo.headlineSmall.bolded(),
            )
        }
        // An empty string is not null, so it still adds a line and its spacing.
        subtitle?.let {
            UrText(
                text = it,
                color = themeColor.onSurfaceVariant,
                style = themeTypo.bodyMedium,
            )
        }
        // Uses the same muted color as the subtitle but a smaller style, which ranks it below the
        // subtitle.
        helperText?.let {
            UrText(
                text = it,
                color = themeColor.onSurfaceVariant,
                style = themeTypo.bodySmall,
            )
        }
    }
}
