/*
 * Runs one pickup request with the params fixed at construction, and returns the repository's
 * outcome wrapped by asResult into a Result.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.usecase

import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestParams
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestResult
import com.elterel.unitedrentals.urshared.pickuprequest.repository.PickupRequestRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * Requests a pickup through [PickupRequestRepository] and wraps the outcome in a [Result].
 */
class PickupRequestUseCase(
    private val params: PickupRequestParams,
    private val pickupRequestRepository: PickupRequestRepository
) {
    /**
     * Each call sends the same params, so a different pickup needs a new instance.
     */
    suspend fun execute(): Result<PickupRequestResult> =
        asResult {
            pickupRequestRepository.requestPickup(params)
        }
}
