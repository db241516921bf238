/*
 * Loads the current account's alerts for all equipment, but only when the dashboard-alerts flag is
 * on. The flag check runs first, and only then are the account id and the load mode from
 * loadFreshData passed to the repository. Once the asResult block finishes, a no-data failure puts
 * an empty Alerts list in the local cache. The Result is returned unchanged in every case.
 */
package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.app.error.isNoData
import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.entity.Alerts
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository

class GetTelematicsAllEquipmentsAlertsUseCase(
    private val alertsRepository: AlertsRepository,
    private val accountRepository: AccountRepository,
    private val checkFeatureAvailabilityUseCase: CheckFeatureAvailabilityUseCase,
) {

    suspend fun execute(loadFreshData: Boolean = false): Result<AlertsModel> {
        val result = asResult {
            // A failed flag lookup counts as disabled through getOrDefault(false), so it also
            // throws before the repository is called.
            if (!checkFeatureAvailabilityUseCase.execute(FeatureFlag.DASHBOARD_ALERTS).getOrDefault(false)) {
                throw IllegalArgumentException("Dashboard alerts disabled")
            }

            AlertsModel(
                alerts = alertsRepository.getAll(
                    accountId = accountRepository.getAccountId(),
                    loadMode = loadFreshData.toLoadMode()
                )
            )
        }

        // On a no-data failure, store an empty alert list in the local cache
        (alertsRepository as ExpiringCacheRepository<Alerts>).apply {
            // The !! is sound because exceptionOrNull is non-null whenever isFailure is true. The
            // cast above always runs, even on success, so the repository must be an
            // ExpiringCacheRepository<Alerts>.
            if (result.isFailure && result.exceptionOrNull()!!.isNoData()) {
                putAllLocal(Alerts(alerts = emptyList()))
            }
        }
        return result
    }
}
