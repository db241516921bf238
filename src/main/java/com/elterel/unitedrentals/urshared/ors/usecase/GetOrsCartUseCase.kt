/*
 * Fetches the ORS cart by calling the repository's getCart inside asResult, which returns it as a
 * Result of OrsResult.
 */
package com.elterel.unitedrentals.urshared.ors.usecase

import com.elterel.unitedrentals.urshared.ors.entity.OrsResult
import com.elterel.unitedrentals.urshared.ors.repository.OrsCartRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetOrsCartUseCase(
    private val orsCartRepository: OrsCartRepository
) {
    suspend fun execute(): Result<OrsResult> = asResult { orsCartRepository.getCart() }
}
