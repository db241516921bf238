/*
 * Maps a user id and password into the remote DTO and hands it to the remote data source; set
 * returns nothing and does not catch, so any data source exception reaches the caller.
 */
package com.elterel.unitedrentals.urshared.feature.registration.repository

import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.SetUserPasswordRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters.SetUserPasswordParametersDto

class SetUserPasswordRepository(
    private val remoteDatasource: SetUserPasswordRemoteDataSource,
) {
    suspend fun set(params: Params) {
        remoteDatasource.load(params.toRemoteParams())
    }

    data class Params(val id: String, val password: String) {
        /**
         * Copies both fields unchanged into SetUserPasswordParametersDto, with no validation or
         * trimming here.
         */
        fun toRemoteParams(): SetUserPasswordParametersDto {
            return SetUserPasswordParametersDto(
                id = id,
                password = password,
            )
        }
    }
}
