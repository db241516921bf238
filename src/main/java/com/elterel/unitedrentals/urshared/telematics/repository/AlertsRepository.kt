/*
 * Fetches telematics alerts for an account from a remote source and keeps them in an expiring,
 * cancelable cache provided by the base class. getAll goes through the inherited load, which picks
 * between cache and network by load mode. get fetches alerts for one piece of equipment and merges
 * them into the cached list, replacing that equipment's older entries. It then signals that alerts
 * were invalidated. clearCache hands off to the inherited clear.
 */
package com.elterel.unitedrentals.urshared.telematics.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.isNoData
import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.CancelableExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.data.cache.AlertsCache
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.AlertsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.toAlerts
import com.elterel.unitedrentals.urshared.telematics.entity.Alerts
import com.elterel.unitedrentals.urshared.telematics.service.AlertsInvalidationNotifier

class AlertsRepository(
    private val remoteDatasource: AlertsRemoteDataSource,
    private val dateParser: DateParser,
    private val cache: AlertsCache,
    private val alertsInvalidationNotifier: AlertsInvalidationNotifier,
    private val textProvider: SharedTextProvider,
    timeProvider: SharedTimeProvider,
    expirationChecker: DefaultDataExpirationChecker,
    sharedLogger: SharedLogger
) : CancelableExpiringCacheRepository<Alerts>(
    expirationChecker,
    timeProvider,
    cache,
    sharedLogger
) {

    /**
     * Only accountId reaches the remote call; equipmentId is used solely when mapping the
     * response.
     */
    data class AlertsParams(
        val accountId: AccountId,
        val equipmentId: String
    )

    suspend fun get(params: AlertsParams): Alerts {
        val data = Alerts(
            remoteDatasource
                .load(toRemoteParams(params))
                .result
                .toAlerts(dateParser, params.equipmentId, textProvider)
        )
        val oldAlerts = cache.loadFromCache()
        /**
         * With nothing cached yet, the fresh alerts are returned without saving or notifying.
         */
        if (oldAlerts == null) {
            return data
        }
        // Previous cache must be filtered to avoid duplicates
        val filteredData =
            oldAlerts.alerts.filter { it.equipmentId != params.equipmentId } + data.alerts
        /**
         * Example: with cached alerts for equipment A and B and a fresh fetch for B, A's entries
         * are kept and B's are replaced by the new ones, appended after A's.
         */
        val newCache = Alerts(filteredData)
        cache.saveToCache(newCache)
        /**
         * Runs after saveToCache, so the merged list is already stored when the notification goes
         * out.
         */
        alertsInvalidationNotifier.notifyAlertsInvalidated()
        return data
    }

    suspend fun getAll(
        accountId: AccountId,
        loadMode: LoadMode = LoadMode.CACHE,
    ): Alerts {
        // The inherited load uses loadMode to choose between the cache and remoteLoad, and
        // receives the account id as additionalIdentifier.
        return load(
            remoteLoad = {
                try {
                    remoteDatasource
                        .load(AlertsRemoteDataSource.Params(accountId))
                        .result
                        .toAlerts(dateParser, textProvider)
                        .let { Alerts(it) }
                } catch (ex: Exception) {
                    // A no-data error becomes an empty Alerts, so an account without alerts yields
                    // an empty list; every other exception is rethrown.
                    if (ex.toUrException().isNoData()
                    ) {
                        Alerts(emptyList())
                    } else {
                        throw ex
                    }
                }
            },
            loadMode,
            additionalIdentifier = accountId.value
        )
    }

    suspend fun clearCache() {
        clear()
    }

    private fun toRemoteParams(params: AlertsParams) =
        AlertsRemoteDataSource.Params(params.accountId)

}
