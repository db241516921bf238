/*
 * Carries a PIN's code, active flag and assigned equipment count as ViewParams.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.ui.da.ViewParams

data class EamPinDetailsViewParams(
    val pinCode: String,
    val isPinActive: Boolean,
    val assignedEquipmentCount: Int
) : ViewParams
