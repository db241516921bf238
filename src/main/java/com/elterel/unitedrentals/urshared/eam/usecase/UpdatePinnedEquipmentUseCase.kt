/*
 * Forwards one equipment update action, fixed at construction, to the pinned-equipment repository
 * and wraps its updated equipment in a Result through asResult.
 */
package com.elterel.unitedrentals.urshared.eam.usecase

import com.elterel.unitedrentals.urshared.eam.entity.EquipmentUpdateAction
import com.elterel.unitedrentals.urshared.eam.entity.UpdatedPinnedEquipment
import com.elterel.unitedrentals.urshared.eam.repository.PinnedEquipmentRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * Applies [EquipmentUpdateAction] to pinned equipment.
 */
class UpdatePinnedEquipmentUseCase(
    private val pinnedEquipmentRepository: PinnedEquipmentRepository,
    private val updateAction: EquipmentUpdateAction,
) {
    /**
     * Repeated calls resend the same action; nothing here prevents applying it twice.
     */
    suspend fun execute(): Result<UpdatedPinnedEquipment> = asResult {
        pinnedEquipmentRepository.update(PinnedEquipmentRepository.UpdateParams(updateAction))
    }
}
