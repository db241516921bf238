/*
 * Builds the request body for an ORS token call from the data source params, supplying a fixed
 * default token type.
 */
package com.elterel.unitedrentals.urshared.ors.data.datasource.mapper

import com.elterel.unitedrentals.urshared.ors.data.datasource.GetOrsTokenRemoteDataSource
import com.elterel.unitedrentals.urshared.ors.data.datasource.dto.OrsDtoRequest

class OrsTokenBodyRequestMapper {

    fun getOrsTokenRequestParams(params: GetOrsTokenRemoteDataSource.Params): OrsDtoRequest {
        // A null params.type falls back to TOKEN_TYPE, and any non-null type is passed through
        // unchanged.
        return OrsDtoRequest(
            type = params.type ?: TOKEN_TYPE
        )
    }

    companion object {

        private const val TOKEN_TYPE = "M"
    }
}
