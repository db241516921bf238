/*
 * Fetches leniency rates for one contract line. The constructor fixes the request values, and
 * execute copies them into the repository's parameter type. It then calls the repository once and
 * wraps the returned data in a LeniencyRatesModel, all inside asResult, so callers get a Result.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.usecase

import com.elterel.unitedrentals.urshared.leniencyrates.entity.LeniencyRatesModel
import com.elterel.unitedrentals.urshared.leniencyrates.repository.LeniencyRatesDataRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetLeniencyRatesUseCase(
    private val leniencyRatesDataRepository: LeniencyRatesDataRepository,
    private val params: GetLeniencyRatesUseCaseParams,
) {
    /**
     * Dates and day counts stay strings and are passed through unparsed; nothing here checks their
     * format.
     */
    class GetLeniencyRatesUseCaseParams(
        val contractId: String,
        val transactionLineId: String,
        val startDate: String,
        val daysNeeded: String,
    )

    suspend fun execute(): Result<LeniencyRatesModel> =
        asResult {
            LeniencyRatesModel(
                leniencyRatesDataRepository.get(
                    LeniencyRatesDataRepository.LeniencyRatesDataParams(
                        params.contractId,
                        params.transactionLineId,
                        params.startDate,
                        params.daysNeeded,
                    ),
                ),
            )
        }
}
