/*
 * Fetches alerts for one piece of equipment by first asking AccountRepository for the account id.
 * It then queries AlertsRepository with that id and Params.equipmentId, and wraps the returned
 * data in AlertsModel, all inside asResult.
 */
package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository

class GetAlertsUseCase(
    private val alertsRepository: AlertsRepository,
    private val accountRepository: AccountRepository,
    private val params: Params,
) {
    suspend fun execute(): Result<AlertsModel> = asResult {
        // The id is requested again on each execute call and is not stored here.
        val accountId = accountRepository.getId()
        alertsRepository.get(
            AlertsRepository.AlertsParams(
                AccountId(accountId),
                params.equipmentId,
            )
        ).let(::AlertsModel)
    }

    data class Params(
        val equipmentId: String,
    )
}
