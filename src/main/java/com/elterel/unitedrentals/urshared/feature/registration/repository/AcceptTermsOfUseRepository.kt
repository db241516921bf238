/*
 * Sends the user's terms-of-use choice to a remote data source: set converts Params into the
 * request DTO and passes it to load, returning nothing to the caller.
 */
package com.elterel.unitedrentals.urshared.feature.registration.repository

import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.AcceptTermsOfUseRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters.AcceptTermsOfUseParametersDto

class AcceptTermsOfUseRepository(
    private val remoteDatasource: AcceptTermsOfUseRemoteDataSource
) {

    suspend fun set(params: Params) {
        remoteDatasource.load(params.toRemoteParams())
    }

    data class Params(
        val areTermsOfUseAccepted: Boolean
    ) {
        /**
         * The flag is sent as the text "true" or "false", not as a Boolean.
         */
        fun toRemoteParams(): AcceptTermsOfUseParametersDto = AcceptTermsOfUseParametersDto(if (areTermsOfUseAccepted) "true" else "false")
    }
}
