/*
 * Loads, creates and updates pins through three remote data sources, each paired with its own
 * mapper that turns the reply into domain types. getAll hands its remote fetch to the inherited
 * loadRemoteOrCached, so the LoadMode decides whether the cached list or a fresh one is returned.
 * getAllFromRemote is that same fetch with no cache step. Each public params class goes through a
 * private extension that builds the data source's own Params before the call. create and update do
 * not read, refresh or clear the cached pin list themselves.
 */
package com.elterel.unitedrentals.urshared.eam.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.ExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.eam.data.cache.PinsCache
import com.elterel.unitedrentals.urshared.eam.data.datasource.CreatePinRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.GetPinsRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.UpdatePinMetadataRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.PinsDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.CreatePinResultMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.PinMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.UpdatePinResultMapper
import com.elterel.unitedrentals.urshared.eam.entity.NewPin
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.UpdatablePinMetadata
import com.elterel.unitedrentals.urshared.eam.entity.UpsertPinResult

class PinRepository(
    private val getPinsRemoteDataSource: GetPinsRemoteDataSource,
    private val createPinRemoteDataSource: CreatePinRemoteDataSource,
    private val updatePinMetadataRemoteDataSource: UpdatePinMetadataRemoteDataSource,
    private val pinMapper: PinMapper,
    private val updatePinResultMapper: UpdatePinResultMapper,
    private val createPinResultMapper: CreatePinResultMapper,
    expirationChecker: ExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: PinsCache,
    sharedLogger: SharedLogger,
) : ExpiringCacheRepository<List<Pin>>(
    expirationChecker = expirationChecker,
    sharedTimeProvider = sharedTimeProvider,
    cache = cache,
    sharedLogger = sharedLogger,
) {

    data class GetAllParams(
        val accountId: String,
    ) {
        /**
         * This is declared in the body, not the constructor. So it is always true, cannot be set
         * by callers and is left out of equals, hashCode, copy and toString.
         */
        val includeEquipment: Boolean = DEFAULT_INCLUDE_EQUIPMENT_FLAG

        companion object {
            private const val DEFAULT_INCLUDE_EQUIPMENT_FLAG: Boolean = true
        }
    }

    /**
     * The lambda is only a recipe: loadRemoteOrCached chooses whether and when to call it, so a
     * cached result may return without any network call.
     */
    suspend fun getAll(params: GetAllParams, mode: LoadMode): List<Pin> {
        return loadRemoteOrCached(
            remoteFetch = { getAllFromRemote(params) },
            mode = mode,
        )
    }

    /**
     * Goes straight to the remote source, skipping the cache. It is also the fetch getAll uses
     * when loadRemoteOrCached needs fresh data.
     */
    suspend fun getAllFromRemote(params: GetAllParams): List<Pin> {
        val remoteDataSourceParams: GetPinsRemoteDataSource.Params = params.toRemoteDataSourceParams()
        val remoteDataSourceResult: PinsDto = getPinsRemoteDataSource.load(remoteDataSourceParams)
        return pinMapper.map(remoteDataSourceResult)
    }

    /**
     * sanitise returns a new instance with the nested pin replaced by its sanitised form, leaving
     * the receiver unchanged.
     */
    data class CreateParams(val pin: NewPin) : DataSanitiser<CreateParams> {
        override fun sanitise(): CreateParams {
            return copy(pin = pin.sanitise())
        }
    }

    /**
     * Same pattern as CreateParams: a copy with only pinMetadata sanitised.
     */
    data class UpdateParams(val pinMetadata: UpdatablePinMetadata) : DataSanitiser<UpdateParams> {
        override fun sanitise(): UpdateParams {
            return copy(pinMetadata = pinMetadata.sanitise())
        }
    }

    /**
     * No sanitising happens here; the params reach the data source exactly as passed in.
     */
    suspend fun create(params: CreateParams): UpsertPinResult {
        val remoteDataSourceParams = params.toRemoteDataSourceParams()
        val remoteDataSourceResult = createPinRemoteDataSource.load(remoteDataSourceParams)
        return createPinResultMapper.mapCreatePinDto(remoteDataSourceResult)
    }

    suspend fun update(params: UpdateParams): UpsertPinResult {
        val remoteDataSourceParams: UpdatePinMetadataRemoteDataSource.Params = params.toRemoteDataSourceParams()
        val remoteDataSourceResult = updatePinMetadataRemoteDataSource.load(remoteDataSourceParams)
        return updatePinResultMapper.mapUpdatedPin(remoteDataSourceResult)
    }

    /**
     * accountId passes through unchanged, while the boolean flag becomes a string. With the fixed
     * default, this always sends "Y".
     */
    private fun GetAllParams.toRemoteDataSourceParams(): GetPinsRemoteDataSource.Params {
        return GetPinsRemoteDataSource.Params.from(
            accountId = accountId,
            includeEquipment = this.includeEquipment.mapToIncludeEquipment(),
        )
    }

    /**
     * The remote API takes the flag as text: true maps to "Y", false to "N".
     */
    private fun Boolean.mapToIncludeEquipment(): String = if (this) "Y" else "N"

    /**
     * Wraps the NewPin as is; no fields are transformed before the create call.
     */
    private fun CreateParams.toRemoteDataSourceParams() = CreatePinRemoteDataSource.Params(pin)

    /**
     * Wraps the metadata as is for the update call, matching the create path.
     */
    private fun UpdateParams.toRemoteDataSourceParams() = UpdatePinMetadataRemoteDataSource.Params(pinMetadata)

}
