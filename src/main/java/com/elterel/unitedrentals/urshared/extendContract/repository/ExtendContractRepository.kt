/*
 * Maps the params to a request DTO, loads a result for it from the data source, and maps that
 * result back to an ExtendContractResult.
 */
package com.elterel.unitedrentals.urshared.extendContract.repository

import com.elterel.unitedrentals.urshared.extendContract.ExtendContractResult
import com.elterel.unitedrentals.urshared.extendContract.data.datasource.ExtendContractDataSource
import com.elterel.unitedrentals.urshared.extendContract.data.datasource.mapper.ExtendContractMapper
import com.elterel.unitedrentals.urshared.extendContract.entitty.ExtendContractParams

class ExtendContractRepository(
    private val extendContractDataSource: ExtendContractDataSource,
    private val extendContractMapper: ExtendContractMapper
) {
    suspend fun extendContract(params: ExtendContractParams):
            ExtendContractResult {
        // Any exception from mapping or loading propagates to the caller, because nothing is
        // caught here.
        return extendContractMapper.mapParamsToDto(params).let { dto ->
            extendContractDataSource.load(dto).let { extendContractMapper.map(it) }
        }
    }
}
