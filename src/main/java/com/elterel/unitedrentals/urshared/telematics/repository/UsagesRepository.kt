/*
 * Fetches GPS usage data for one piece of equipment and SIM. get builds remote params from the
 * caller's params, calls load and maps the reply to GpsUsages with the mapper brought into scope
 * by run.
 */
package com.elterel.unitedrentals.urshared.telematics.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.UsagesRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.UsagesMapper
import com.elterel.unitedrentals.urshared.telematics.entity.GpsUsages

class UsagesRepository(
    private val remoteDatasource: UsagesRemoteDataSource,
    private val usagesMapper: UsagesMapper
) {

    data class UsagesParams(
        val equipmentId: String,
        val transactionId: String,
        val simId: String,
        val accountId: AccountId
    )

    suspend fun get(params: UsagesParams): GpsUsages = usagesMapper.run {
        remoteDatasource.load(params = params.toRemoteParams()).let {
            map(it)
        }
    }

    /**
     * Arguments are positional, so their order (equipment, transaction, SIM, raw account value)
     * must track the Params constructor.
     */
    private fun UsagesParams.toRemoteParams() = UsagesRemoteDataSource.Params(
        equipmentId, transactionId, simId, accountId.value
    )
}
