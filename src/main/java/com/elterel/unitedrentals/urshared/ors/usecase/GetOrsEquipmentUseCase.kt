/*
 * Requests ORS equipment data by passing the item URL, ORS flag and authentication flag from an
 * OrsEquipmentService.Params to the repository's getUrl, with asResult wrapping the outcome.
 */
package com.elterel.unitedrentals.urshared.ors.usecase

import com.elterel.unitedrentals.urshared.ors.entity.OrsResult
import com.elterel.unitedrentals.urshared.ors.repository.OrsEquipmentRepository
import com.elterel.unitedrentals.urshared.ors.service.OrsEquipmentService
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetOrsEquipmentUseCase(
    private val orsEquipmentRepository: OrsEquipmentRepository,
    private val params: OrsEquipmentService.Params
) {

    /**
     * Params is fixed at construction, so every call to execute sends the same three values.
     */
    suspend fun execute(): Result<OrsResult> = asResult {
        orsEquipmentRepository.getUrl(
            itemUrl = params.itemUrl,
            isOrs = params.isOrs,
            isAuthenticated = params.isAuthenticated
        )
    }
}
