/*
 * Loads the current account's pins through the repository in the configured load mode. It keeps
 * only pins whose vendor passes the remote-config vendor list in VendorFilter, sorts them by pin
 * code, and wraps the outcome in a Result via asResult. After that, a failure judged as no-data
 * empties the repository's local pin cache.
 */
package com.elterel.unitedrentals.urshared.eam.usecase

import com.elterel.unitedrentals.urshared.app.error.isNoData
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.repository.PinRepository
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetPinsUseCase(
    private val pinRepository: PinRepository,
    private val accountRepository: AccountRepository,
    private val remoteConfigService: RemoteConfigService,
    private val mode: LoadMode,
) {

    /**
     * Retrieves list of Pins associated with current user,
     * filtered by the supported vendors and sorted by pin code.
     */
    suspend fun execute(): Result<List<Pin>> = asResult {
        // The pin query is scoped to this account id, fetched before the repository call.
        val accountId = accountRepository.getId()
        pinRepository.getAll(
            params = toRepositoryParams(accountId),
            mode = mode,
        ).let { VendorFilter.apply(it, remoteConfigService.getEamSupportedVendors()) }
            .sortedBy { it.pinCode }
    }.apply {
        // The repository must also be an ExpiringCacheRepository; this cast runs after every call,
        // on success as well as failure, and only the raw type is checked.
        val cacheRepository = pinRepository as ExpiringCacheRepository<List<Pin>>
        if (isFailure) {
            exceptionOrNull()?.let { exception ->
                if (exception.isNoData()) {
                    // No pins available: clear the locally cached ones
                    cacheRepository.putAllLocal(emptyList())
                }
            }
        }
    }

    /**
     * Input params
     */
    data class Params(val equipmentId: String, val includeEquipment: String)

    private fun toRepositoryParams(accountId: String) = PinRepository.GetAllParams(
        accountId = accountId,
    )
}
