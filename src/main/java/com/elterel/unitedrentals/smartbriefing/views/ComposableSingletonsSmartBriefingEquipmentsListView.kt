/*
 * Provides the reusable empty-state list item and a GroupCard preview for the Smart Briefing
 * equipment list.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * `emptyStateItem` has a LazyItemScope receiver, so it belongs in a lazy list item slot.
 * `groupCardPreview` takes `first()` of the pickup-in-progress preview contract groups, so it
 * throws if that list is empty. It shows the card with checkboxes enabled and nothing selected.
 */
@Suppress("FunctionName")
object ComposableSingletonsSmartBriefingEquipmentsListView {
    // ── Empty state item ──────────────────────────────────────────────────────

    internal val emptyStateItem: @Composable LazyItemScope.() -> Unit = {
        EmptyState()
    }

    // ── GroupCard preview ─────────────────────────────────────────────────────

    internal val groupCardPreview: @Composable () -> Unit = {
        GroupCard(
            group = smartBriefingPickupInProgressPreviewGroups().contractGroups.first(),
            checkboxEnabled = true,
            selectedEquipment = emptyList(),
            onToggleCheckbox = remember {
                { _ ->
                }
            }
        )
    }

}
