/*
 * Fetches leniency rates in three steps: the caller's parameters are converted to the remote data
 * source's Params, loaded as a DTO, then mapped by LeniencyRatesDataMapper into LeniencyRatesData.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.repository

import com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.LeniencyRatesRemoteDataSource
import com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.mapper.LeniencyRatesDataMapper
import com.elterel.unitedrentals.urshared.leniencyrates.entity.LeniencyRatesData

class LeniencyRatesDataRepository(
    private val remoteDatasource: LeniencyRatesRemoteDataSource,
    private val leniencyRatesDataMapper: LeniencyRatesDataMapper
) {

    /**
     * Runs convert, load and map in that order; any exception from loading or mapping propagates
     * to the caller uncaught.
     */
    suspend fun get(params: LeniencyRatesDataParams): LeniencyRatesData {
        val remoteParams = params.toRemoteParams()
        val dto = remoteDatasource.load(remoteParams)
        return leniencyRatesDataMapper.map(dto)
    }

    /**
     * The four fields are passed positionally, so their order must match the parameter order of
     * the Params constructor.
     */
    private fun LeniencyRatesDataParams.toRemoteParams(): LeniencyRatesRemoteDataSource.Params =
        LeniencyRatesRemoteDataSource.Params(
            contractId,
            transactionLineId,
            startDate,
            daysNeeded
        )

    data class LeniencyRatesDataParams(
        val contractId: String,
        val transactionLineId: String,
        val startDate: String,
        val daysNeeded: String
    )
}
