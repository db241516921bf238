/*
 * Sends a pin action, fixed at construction, to the pinned-equipment repository's assign call and
 * returns the resulting update status wrapped by asResult.
 */
package com.elterel.unitedrentals.urshared.eam.usecase

import com.elterel.unitedrentals.urshared.eam.entity.PinAction
import com.elterel.unitedrentals.urshared.eam.entity.UpdateStatus
import com.elterel.unitedrentals.urshared.eam.repository.PinnedEquipmentRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class AssignPinnedEquipmentUseCase(
    private val pinnedEquipmentRepository: PinnedEquipmentRepository,
    private val updateAction: PinAction
) {
    suspend fun execute(): Result<UpdateStatus> {
        return asResult {
            // Each execute call repeats the same assign request, because updateAction never
            // changes.
            pinnedEquipmentRepository.assign(PinnedEquipmentRepository.UpdateParams(updateAction))
        }
    }
}
