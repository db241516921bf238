/*
 * Runs one AchRepository.createAch call with the params fixed at construction, inside asResult so
 * the outcome comes back as a Result; each different request needs its own instance.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchResult
import com.elterel.unitedrentals.urshared.invoices.repository.AchRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class CreateAchUseCase(
    private val params: CreateAchParams,
    private val achRepository: AchRepository
) {

    suspend fun execute(): Result<CreateAchResult> {
        return asResult {
            achRepository.createAch(params)
        }
    }
}
