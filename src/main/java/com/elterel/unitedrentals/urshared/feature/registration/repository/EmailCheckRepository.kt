/*
 * Checks an email address remotely: callers build Params directly or from an Email via from, and
 * get converts it to the data source's Params, awaits load and maps the returned DTO to an
 * EmailCheckResult.
 */
package com.elterel.unitedrentals.urshared.feature.registration.repository

import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.EmailCheckRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.EmailCheckDto
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper.EmailCheckDataMapper
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.feature.registration.entity.EmailCheckResult

class EmailCheckRepository(
    private val remoteDatasource: EmailCheckRemoteDataSource,
    private val emailCheckDataMapper: EmailCheckDataMapper
) {

    suspend fun get(params: Params): EmailCheckResult {
        val dto: EmailCheckDto = remoteDatasource.load(params.toRemoteParams())
        return emailCheckDataMapper.map(dto)
    }

    data class Params(
        val email: String
    ) {

        companion object {
            /**
             * Unwraps Email to its value string, so Params carries a plain String and the Email
             * wrapper goes no further.
             */
            fun from(email: Email) = Params(email = email.value)
        }

        fun toRemoteParams(): EmailCheckRemoteDataSource.Params = EmailCheckRemoteDataSource.Params(email = email)
    }
}
