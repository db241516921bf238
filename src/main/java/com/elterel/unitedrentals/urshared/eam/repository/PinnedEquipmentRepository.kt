/*
 * Loads an account's pinned equipment from a remote source and maps it to domain objects, and
 * sends equipment update actions to a second remote source. getAll hands the remote fetch, as a
 * deferred lambda, to the inherited loadRemoteOrCached, so the base class and the given LoadMode
 * decide whether the network is hit or the cached list is returned. update and assign send the
 * identical request and differ only in how the response is mapped.
 */
package com.elterel.unitedrentals.urshared.eam.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.ExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.eam.data.cache.PinnedEquipmentCache
import com.elterel.unitedrentals.urshared.eam.data.datasource.GetPinnedEquipmentRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.UpdatePinnedEquipmentRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.AssignPinnedEquipmentMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.PinnedEquipmentMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.UpdatedPinnedEquipmentMapper
import com.elterel.unitedrentals.urshared.eam.entity.EquipmentUpdateActionBase
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.eam.entity.UpdateStatus
import com.elterel.unitedrentals.urshared.eam.entity.UpdatedPinnedEquipment
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

/**
 * The last four constructor arguments are not kept as fields here; they go straight to
 * ExpiringCacheRepository, which owns the cached List<PinnedEquipment>.
 */
class PinnedEquipmentRepository(
    private val getPinnedEquipmentRemoteDataSource: GetPinnedEquipmentRemoteDataSource,
    private val updatePinnedEquipmentRemoteDataSource: UpdatePinnedEquipmentRemoteDataSource,
    private val pinnedEquipmentMapper: PinnedEquipmentMapper,
    private val updatedPinnedEquipmentMapper: UpdatedPinnedEquipmentMapper,
    private val assignPinnedEquipmentMapper: AssignPinnedEquipmentMapper,
    expirationChecker: ExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: PinnedEquipmentCache,
    sharedLogger: SharedLogger,
) :
    ExpiringCacheRepository<List<PinnedEquipment>>(
        expirationChecker,
        sharedTimeProvider,
        cache,
        sharedLogger
    ) {

    /**
     * Wraps the account so callers build the remote Params only through GetParams.
     */
    data class GetParams(val accountId: AccountId)
    data class UpdateParams(val equipmentUpdateAction: EquipmentUpdateActionBase)

    /**
     * Always calls the remote source and never reads the cache; getAll reuses it as its loader.
     */
    suspend fun getAllRemote(getParams: GetParams): List<PinnedEquipment> =
        pinnedEquipmentMapper.map(
            getPinnedEquipmentRemoteDataSource.load(
                GetPinnedEquipmentRemoteDataSource.Params.from(
                    getParams.accountId
                )
            )
        )

    /**
     * The lambda runs only if the base class chooses to load remotely for this mode.
     */
    suspend fun getAll(getParams: GetParams, mode: LoadMode): List<PinnedEquipment> =
        loadRemoteOrCached({ getAllRemote(getParams) }, mode)

    /**
     * Neither update nor assign writes to the cache, so getAll may return the list cached before
     * this call.
     */
    suspend fun update(updateParams: UpdateParams): UpdatedPinnedEquipment =
            updatedPinnedEquipmentMapper.map(
                updatePinnedEquipmentRemoteDataSource.load(
                    UpdatePinnedEquipmentRemoteDataSource.Params(updateParams.equipmentUpdateAction)
                )
            )

    /**
     * Sends the same request as update, but maps the response to an UpdateStatus instead of an
     * UpdatedPinnedEquipment.
     */
    suspend fun assign(updateParams: UpdateParams): UpdateStatus =
        assignPinnedEquipmentMapper.map(
            updatePinnedEquipmentRemoteDataSource.load(
                UpdatePinnedEquipmentRemoteDataSource.Params(updateParams.equipmentUpdateAction)
            )
        )
}
