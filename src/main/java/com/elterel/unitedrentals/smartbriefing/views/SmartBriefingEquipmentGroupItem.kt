/*
 * Renders one equipment group of a lazy list as a callable item-content object: it fetches the
 * group at the given index and draws its card, then a fixed gap. Whether rows can be selected
 * comes from the list's grouping mode, while the selected ids come from the UI state. All three
 * equipment callbacks are passed through to the card unchanged.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentsListContentState
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentsUiState
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroupingMode
import com.elterel.unitedrentals.util.ui.theme.spacing

/**
 * Lazy item content for one equipment group: its card followed by a spacer.
 */
internal class SmartBriefingEquipmentGroupItem(
    private val items: List<Any>,
    private val state: SmartBriefingEquipmentsListContentState,
    private val uiState: SmartBriefingEquipmentsUiState,
    private val onEquipmentSelectionChange: (SmartBriefingEquipmentGroup.EquipmentInfo) -> Unit,
    private val requestPickupClick: (SmartBriefingEquipmentGroup.EquipmentInfo) -> Unit,
    private val extendContractClick: (SmartBriefingEquipmentGroup.EquipmentInfo, SmartBriefingEquipmentGroup) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The entry at this index must be a SmartBriefingEquipmentGroup; any other item type makes
        // the cast throw ClassCastException.
        val groupItem = items[index] as SmartBriefingEquipmentGroup
        // Selection is enabled only when grouping by CONTRACT; every other grouping mode passes
        // false to the card.
        val isSelectionEnabled = state.groupingMode == SmartBriefingGroupingMode.CONTRACT
        GroupCard(
            group = groupItem,
            isSelectionEnabled = isSelectionEnabled,
            selectedEquipmentIds = uiState.selectedEquipmentIds,
            onEquipmentSelectionChange = onEquipmentSelectionChange,
            requestPickupClick = requestPickupClick,
            extendContractClick = extendContractClick
        )
        // Unlike the invoice rows, this gap follows every group, including the last one.
        Spacer(
            modifier = Modifier.height(spacing.default)
        )
    }
}
