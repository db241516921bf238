/*
 * Holds two composable lambdas used for Smart Briefing developer options. One renders a fixed
 * block of explanatory notes inside a column. The other previews the briefing widget, built from
 * remembered preview groups, stacked above SmartBriefingDeveloperNote. Neither lambda takes input
 * or holds state beyond the remembered group state, so both render the same output on every
 * composition.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * `developerNoteContent` has a ColumnScope receiver, so it can only be invoked inside a
 * column-style layout. Inside it, a padded Column gives a layout in three levels. The title is
 * centered, bold and full width. The section headings (Equipment, Invoices, Missing PO) use
 * bodyLarge medium with top padding only, so they sit flush with the start edge. Each paragraph
 * adds start padding as well, so it indents under its heading. To add a paragraph, copy the
 * start-plus-top padding pattern or the indentation will break. `contentPreview` fills the
 * available size on the surfaceContainer background.
 */
@Suppress("FunctionName")
object ComposableSingletonsSmartBriefingDeveloperOptionView {
    // ── Developer note card content ────────────────────────────────────────────

    internal val developerNoteContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                UrText(
                    text = "Smart Briefing POC notes",
                    modifier = Modifier.fillMaxWidth(),
                    color = themeColor.onSurface,
                    textAlign = TextAlign.Center,
                    style = themeTypo.titleMedium.bolded()
                )
                UrText(
                    text = "Equipment",
                    modifier = Modifier.padding(
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyLarge.medium()
                )
                UrText(
                    text = "Case 1: When the user selects one equipment item and taps Request Pickup, they are redirected to the select date screen in the current Request Pickup flow. When the user selects multiple equipment items, they are redirected directly to the submit step.",
                    modifier = Modifier.padding(
                        start = spacing.small,
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyMedium
                )
                UrText(
                    text = "Case 2: When the user taps Extend Contract, they are moved to the current Extend screen.",
                    modifier = Modifier.padding(
                        start = spacing.small,
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyMedium
                )
                UrText(
                    text = "Case 3: When a contract is partially picked up, the user sees the Call Branch button. Tapping it opens the phone app with the branch number.",
                    modifier = Modifier.padding(
                        start = spacing.small,
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyMedium
                )
                UrText(
                    text = "Case 4: When equipment is reserved for branch pickup, the user sees Get Directions to Branch. Tapping it opens the map app.",
                    modifier = Modifier.padding(
                        start = spacing.small,
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyMedium
                )
                UrText(
                    text = "Invoices",
                    modifier = Modifier.padding(
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyLarge.medium()
                )
                UrText(
                    text = "Selecting invoices and tapping Pay Now shows the summary and confirmation animation, but no payment action is connected on the submit view.",
                    modifier = Modifier.padding(
                        start = spacing.small,
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyMedium
                )
                UrText(
                    text = "Missing PO",
                    modifier = Modifier.padding(
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyLarge.medium()
                )
                UrText(
                    text = "Editing a purchase order and tapping Done only updates the Smart Briefing card visually. No backend action is called.",
                    modifier = Modifier.padding(
                        start = spacing.small,
                        top = spacing.small
                    ),
                    color = themeColor.onSurfaceVariant,
                    textAlign = TextAlign.Start,
                    style = themeTypo.bodyMedium
                )
            }
        )
    }

    // ── Content preview ───────────────────────────────────────────────────────

    internal val contentPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(themeColor.surfaceContainer)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                SmartBriefingWidgetView(
                    groups = remember { mutableStateOf(smartBriefingPreviewGroups()) }
                )
                SmartBriefingDeveloperNote()
            }
        )
    }

}
