/*
 * Provides a preview of the Smart Briefing missing-PO list, its empty-state list item and a small
 * "Purchase order" label.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * `listPreview` wraps the preview groups in a remembered MutableState, so the list keeps the same
 * state holder across recompositions.
 */
@Suppress("FunctionName")
object ComposableSingletonsSmartBriefingMissingPoList {
    // ── List preview, empty state item and label ───────────────────────────────

    internal val listPreview: @Composable () -> Unit = {
        SmartBriefingMissingPoList(
            groups = remember { mutableStateOf(smartBriefingMissingPoPreviewGroups()) }
        )
    }

    /**
     * The LazyItemScope receiver means this is used as a lazy-list item when no groups need a
     * purchase order.
     */
    internal val emptyStateItem: @Composable LazyItemScope.() -> Unit = {
        SmartBriefingEmptyState(
            text = "No missing purchase orders."
        )
    }

    /**
     * The label uses bodySmall text in onSurfaceVariant.
     */
    internal val purchaseOrderLabel: @Composable () -> Unit = {
        UrText(
            text = "Purchase order",
            color = themeColor.onSurfaceVariant,
            style = themeTypo.bodySmall
        )
    }

}
