/*
 * Loads the pinned equipment for the current account through the repository in the load mode given
 * at construction, and returns the outcome as a Result. When the load fails with a no-data error,
 * it stores an empty list locally before returning that same failure.
 */
package com.elterel.unitedrentals.urshared.eam.usecase

import com.elterel.unitedrentals.urshared.app.error.isNoData
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.eam.repository.PinnedEquipmentRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetPinnedEquipmentUseCase(
    private val pinnedEquipmentRepository: PinnedEquipmentRepository,
    private val accountRepository: AccountRepository,
    private val mode: LoadMode
) {
    suspend fun execute(): Result<List<PinnedEquipment>> {
        // The account id lookup and the fetch share one asResult block, so a failure in either
        // shows up in result.
        val result = asResult {
            val id = accountRepository.getAccountId()
            pinnedEquipmentRepository.getAll(PinnedEquipmentRepository.GetParams(id), mode)
        }
        (pinnedEquipmentRepository as ExpiringCacheRepository<*>)
        if (result.isFailure) {
            // exceptionOrNull is non-null here because isFailure was checked just above.
            result.exceptionOrNull()!!.let { e ->
                // No data on the remote side empties the local cache
                if (e.isNoData()) {
                    pinnedEquipmentRepository.putAllLocal(
                        listOf()
                    )
                }
            }
        }
        // The no-data failure is still returned after the local list is emptied.
        return result
    }
}
