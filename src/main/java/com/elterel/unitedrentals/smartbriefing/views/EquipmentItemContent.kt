package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoEquipment
import com.elterel.unitedrentals.util.ui.theme.spacing

/**
 * Renders the composable item for equipment list entries. When provided with
 * the list of [items], it displays the item at the corresponding index in the
 * UI.
 *
 * @property items The list of equipment items to be displayed.
 */
internal class EquipmentItemContent(
    private val items: List<SmartBriefingMissingPoEquipment>
) {

    /**
     * Renders the equipment card at the given [index], followed by a small
     * spacer.
     *
     * @param scope The lazy item scope.
     * @param index The position of the item in the list.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index at or past items.size throws IndexOutOfBoundsException, so the lazy list's item
        // count must not exceed it.
        val item = items[index]
        EquipmentCard(item)
        // Added after every card, the last included, so the list ends with a small gap.
        Spacer(modifier = Modifier.height(spacing.small))
    }
}
