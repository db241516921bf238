/*
 * Fetches telematics data for one piece of equipment. get converts the caller's params into the
 * remote data source's params, calls load and maps the reply to Telematics with the mapper brought
 * into scope by run.
 */
package com.elterel.unitedrentals.urshared.telematics.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.TelematicsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.TelematicsDataMapper
import com.elterel.unitedrentals.urshared.telematics.entity.Telematics

class TelematicsRepository(
    private val remoteDatasource: TelematicsRemoteDataSource,
    private val telematicsDataMapper: TelematicsDataMapper
) {

    data class TelematicsParams(
        val equipmentId: String,
        val transactionId: String,
        val accountId: AccountId,
        val simId: String?
    )

    suspend fun get(params: TelematicsParams): Telematics = telematicsDataMapper.run {
        remoteDatasource.load(params = params.toRemoteParams()).let {
            map(it)
        }
    }

    /**
     * Arguments are passed positionally, so their order must match the Params constructor;
     * accountId is unwrapped to its raw value.
     */
    private fun TelematicsParams.toRemoteParams() = TelematicsRemoteDataSource.Params(
        equipmentId, transactionId, accountId.value
    )
}
