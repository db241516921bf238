/*
 * Reports whether an equipment ID exists by delegating the check to EamModel.
 */
package com.elterel.unitedrentals.eam.helpers

import com.elterel.unitedrentals.eam.EamModel

class EamEquipmentChecker(private val eamModel: EamModel) {
    fun isEamAvailableForEquipment(equipmentId: String) = eamModel.checkIfEquipmentExists(equipmentId)
}
