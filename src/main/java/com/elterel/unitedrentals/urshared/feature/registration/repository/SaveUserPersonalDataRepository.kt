/*
 * Saves a user's names and phone numbers remotely: save converts Params to the request DTO and
 * passes it to load, returning nothing.
 */
package com.elterel.unitedrentals.urshared.feature.registration.repository

import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.SaveUserPersonalDataRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters.TcUsersParametersDto

class SaveUserPersonalDataRepository(private val dataSource: SaveUserPersonalDataRemoteDataSource){

    suspend fun save(params: Params) {
        dataSource.load(params.toRemoteParams())
    }

    data class Params(
        val altPhone: String?,
        val lastName: String,
        val phone: String?,
        val firstName: String
    ) {
        fun toRemoteParams(): TcUsersParametersDto =
            TcUsersParametersDto(
                altPhone = altPhone.orEmpty(),
                lastName = lastName,
                phone = phone.orEmpty(),
                firstName = firstName
            )
    }
}
