/*
 * Asks the remote side to send a two-factor code: get builds the request DTO from Params, awaits
 * load with it, and maps the response DTO to a SendTwoFactorAuthCodeResult.
 */
package com.elterel.unitedrentals.urshared.feature.registration.repository

import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.SendTwoFactorAuthCodeOnEmailRemoteDataSource
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.SendTwoFactorAuthCodeOnEmailDto
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters.SendTwoFactorAuthCodeOnEmailParametersDto
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper.SendTwoFactorAuthCodeOnEmailDataMapper
import com.elterel.unitedrentals.urshared.feature.registration.entity.SendTwoFactorAuthCodeResult

class SendTwoFactorAuthCodeRepository(
    private val remoteDatasource: SendTwoFactorAuthCodeOnEmailRemoteDataSource,
    private val mapper: SendTwoFactorAuthCodeOnEmailDataMapper
) {

    suspend fun get(params: Params): SendTwoFactorAuthCodeResult {
        val sendTwoFactorAuthCodeOnEmailParametersDto: SendTwoFactorAuthCodeOnEmailParametersDto =
            params.toRemoteParams()
        val sendTwoFactorAuthCodeResponseBody: SendTwoFactorAuthCodeOnEmailDto = remoteDatasource.load(
            sendTwoFactorAuthCodeOnEmailParametersDto
        )

        // The mapper alone shapes the result; the raw response DTO does not leave this method.
        return mapper.map(sendTwoFactorAuthCodeResponseBody)
    }

    /**
     * All three fields are Strings, expireMinutes included, so the caller must format any number;
     * nothing here checks email or method.
     */
    data class Params(
        val expireMinutes: String,
        val email: String,
        val method: String
    ) {
        /**
         * Fields are copied one-to-one by name into the DTO, with no conversion or validation.
         */
        fun toRemoteParams(): SendTwoFactorAuthCodeOnEmailParametersDto =
            SendTwoFactorAuthCodeOnEmailParametersDto(
                expireMinutes = expireMinutes,
                email = email,
                method = method
            )
    }
}
