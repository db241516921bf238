/*
 * Provides previews of the Smart Briefing widget header and of the full widget built from
 * remembered preview groups.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * `headerPreview` passes two fixed integers and a label string to Header positionally. What the
 * values mean is defined by Header's parameter order.
 */
@Suppress("FunctionName")
object ComposableSingletonsSmartBriefingWidgetView {
    // ── Header preview ────────────────────────────────────────────────────────

    internal val headerPreview: @Composable () -> Unit = {
        Header(6, 2, "contracts")
    }

    // ── Content preview ───────────────────────────────────────────────────────

    internal val widgetPreview: @Composable () -> Unit = {
        SmartBriefingWidgetView(
            groups = remember { mutableStateOf(smartBriefingPreviewGroups()) }
        )
    }

}
