/*
 * Sends an off command to the one light tower SIM given at construction, by asking the telematics
 * commands repository to create a command batch.
 */
package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.telematics.entity.commands.BatchId
import com.elterel.unitedrentals.urshared.telematics.entity.commands.Sim
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsCommandsRepository

class TurnOffLightTowerUseCase(
    private val telematicsCommandsRepository: TelematicsCommandsRepository,
    private val simEntity: Sim,
) {
    suspend fun execute(): Result<BatchId> = asResult {
        // The SIM is wrapped in a one-item list, and the new batch id comes back inside the
        // Result.
        telematicsCommandsRepository.create(
            TelematicsCommandsRepository.CreateTelematicsCommandsParams.off(listOf(simEntity)),
        )
    }
}
