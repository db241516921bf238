/*
 * Selection screen inputs: search text, selected count, select-all flag and save enablement.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.ui.da.ViewParams

data class EamEquipmentSelectionViewParams(
    val searchQuery: String,
    val selectedCount: Int,
    val isAllSelected: Boolean,
    val isSaveEnabled: Boolean,
) : ViewParams
