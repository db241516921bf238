/*
 * Fetches GPS usages for one equipment, transaction and SIM fixed at construction, adds the
 * current account id, and wraps the repository data in GpsUsagesModel inside asResult.
 */
package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.entity.GpsUsagesModel
import com.elterel.unitedrentals.urshared.telematics.repository.UsagesRepository

class GetGpsUsagesUseCase(
    private val usagesRepository: UsagesRepository,
    private val accountRepository: AccountRepository,
    private val params: Params
) {
    class Params(val equipmentId: String, val transactionId: String, val simId: String)

    suspend fun execute(): Result<GpsUsagesModel> = asResult {
        /**
         * The account id is read on every execute call rather than stored in the use case, so each
         * call uses the value the repository gives at that time.
         */
        val accountId = accountRepository.getAccountId()
        val usagesRepositoryParams = UsagesRepository.UsagesParams(
            equipmentId = params.equipmentId,
            transactionId = params.transactionId,
            simId = params.simId,
            accountId = accountId
        )

        GpsUsagesModel(usagesRepository.get(usagesRepositoryParams))
    }
}
