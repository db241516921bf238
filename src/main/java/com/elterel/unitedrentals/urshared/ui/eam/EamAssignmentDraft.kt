/*
 * Bundles three lists for an EAM assignment, each empty by default.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment

data class EamAssignmentDraft(
    val itemsToAssign: List<EamAssignmentItem> = emptyList(),
    val itemsToTurnOnEam: List<PinnedEquipment> = emptyList(),
    val selectedEquipmentIds: List<String> = emptyList(),
) {
    /**
     * Ignores selectedEquipmentIds, so a draft holding only selections still counts as empty.
     */
    val isEmpty: Boolean
        get() = itemsToAssign.isEmpty() && itemsToTurnOnEam.isEmpty()
}
