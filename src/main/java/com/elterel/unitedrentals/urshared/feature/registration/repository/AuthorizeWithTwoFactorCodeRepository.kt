/*
 * Exchanges an email and two codes for a RegistrationProfile: get turns Params into the data
 * source's own Params type, awaits the remote load and hands the response DTO to the mapper, so
 * callers never see the DTO.
 */
package com.elterel.unitedrentals.urshared.feature.registration.repository

import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.AuthorizeWithTwoFactorCodeRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.AuthorizeWithTwoFactorCodeDto
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper.AuthorizeWithTwoFactorCodeDataMapper
import com.elterel.unitedrentals.urshared.feature.registration.entity.RegistrationProfile

class AuthorizeWithTwoFactorCodeRepository(
    private val remoteDatasource: AuthorizeWithTwoFactorCodeRemoteDataSource,
    private val mapper: AuthorizeWithTwoFactorCodeDataMapper
) {

    suspend fun get(params: Params): RegistrationProfile {
        val dto: AuthorizeWithTwoFactorCodeDto = remoteDatasource.load(params.toRemoteParams())
        // The mapper alone decides how the response becomes a RegistrationProfile; this repository
        // adds no checks of its own.
        return mapper.map(dto)
    }

    data class Params(
        val email: String,
        val twoFactorCode: String,
        val verificationCode: String
    ) {
        /**
         * Arguments are passed by position, and all three are Strings, so reordering fields in
         * either Params class would swap the codes without a compile error.
         */
        fun toRemoteParams(): AuthorizeWithTwoFactorCodeRemoteDataSource.Params =
            AuthorizeWithTwoFactorCodeRemoteDataSource.Params(email, twoFactorCode, verificationCode)
    }
}
