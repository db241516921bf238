/*
 * Loads telematics for one piece of equipment by fetching the account id, passing it with the
 * Params ids to the repository, and wrapping the outcome in a TelematicsModel. Only an account
 * lookup error or session expiry fails execute itself, while other repository errors stay inside
 * the inner Result given to the model.
 */
package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsModel
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsRepository

class GetTelematicsUseCase(
    private val telematicsRepository: TelematicsRepository,
    private val accountRepository: AccountRepository,
    private val params: Params
) {
    class Params(
        val equipmentId: String,
        val transactionId: String,
        val simId: String
    )

    suspend fun execute(): Result<TelematicsModel> = asResult {
        val accountId = accountRepository.getAccountId()

        /**
         * A rethrown session expiry is caught by the outer asResult, so the caller gets a failed
         * Result instead of a model.
         */
        val telematicsData =
            asResult {
                telematicsRepository.get(
                    TelematicsRepository.TelematicsParams(
                        params.equipmentId,
                        params.transactionId,
                        accountId,
                        params.simId
                    )
                )
            }
            .onFailure { if (it.isSessionExpired()) throw it }

        TelematicsModel(telematicsData)
    }

}
