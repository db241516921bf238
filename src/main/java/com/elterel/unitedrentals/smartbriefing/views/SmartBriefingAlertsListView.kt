/*
 * Renders a titled Smart Briefing alerts panel on the surface-container background, showing a
 * header, a spacer and a fixed empty-state message in place of any alert list.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun SmartBriefingAlertsListView(title: String) {
    // The surface fills the width with small padding on both axes, and the inner column adds 4 dp
    // more, so the content is inset by both.
    Surface(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .fillMaxWidth()
            .padding(
                horizontal = spacing.small,
                vertical = spacing.small,
            ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(themeColor.surfaceContainer)
                .padding(4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Header(title)

            Spacer(modifier = Modifier.height(spacing.default))

            // The message is fixed, so only the title changes between calls.
            SmartBriefingEmptyState("Content coming soon.")

        }
    }
}

@Composable
private fun Header(title: String) {

    // Adds a small horizontal inset beyond the column's own padding.
    SmartBriefingBottomSheetTitle(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.small),
        title = title
    )

}
