/*
 * Wraps the repository's update of one pin's metadata in a Result. The metadata is fixed at
 * construction, so every execute call on an instance sends the same update.
 */
package com.elterel.unitedrentals.urshared.eam.usecase

import com.elterel.unitedrentals.urshared.eam.entity.UpdatablePinMetadata
import com.elterel.unitedrentals.urshared.eam.entity.UpsertPinResult
import com.elterel.unitedrentals.urshared.eam.repository.PinRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * Updates a pin's metadata with [Params.updatePinMetadata].
 */
class UpdatePinMetadataUseCase(
    private val params: Params,
    private val pinRepository: PinRepository,
) {

    /**
     * Input param.
     */
    data class Params(val updatePinMetadata: UpdatablePinMetadata)

    /**
     * @return Result<[UpsertPinResult]>
     */
    suspend fun execute(): Result<UpsertPinResult> = asResult {
        /**
         * The stored metadata is wrapped unchanged in UpdateParams, with no checks here.
         */
        pinRepository.update(
            params = PinRepository.UpdateParams(params.updatePinMetadata),
        )
    }
}
