/*
 * Reads the CommandStatus of one command batch from TelematicsCommandsRepository and returns it
 * through asResult as a Result.
 */
package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.telematics.entity.commands.BatchId
import com.elterel.unitedrentals.urshared.telematics.entity.commands.CommandStatus
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsCommandsRepository

/**
 * batchId is bound at construction, so an instance always queries the same batch, and each execute
 * call queries it again.
 */
class GetLightTowerStatusUseCase(
        private val telematicsCommandsRepository: TelematicsCommandsRepository,
        private val batchId: BatchId
) {
    suspend fun execute(): Result<CommandStatus> = asResult {
        telematicsCommandsRepository.get(
                TelematicsCommandsRepository.GetTelematicsCommandsParams(batchId)
        )
    }
}
