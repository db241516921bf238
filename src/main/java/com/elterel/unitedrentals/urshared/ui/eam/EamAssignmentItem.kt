/*
 * Pairs a pinned equipment with an assign flag.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment

data class EamAssignmentItem(
    val equipment: PinnedEquipment,
    val assign: Boolean
)
