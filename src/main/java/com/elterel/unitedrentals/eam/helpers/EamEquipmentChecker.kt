package com.elterel.unitedrentals.eam.helpers

import com.elterel.unitedrentals.eam.EamModel

class EamEquipmentChecker(private val model: EamModel) {
    /**
     * Availability here means only that the model reports this equipment id as existing.
     */
    fun isEamAvailableForEquipment(equipmentId: String) = model.checkIfEquipmentExists(equipmentId)
}
