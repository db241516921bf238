/*
 * Serializable response model whose optional result carries an optional verification code string,
 * built on DalDto.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class SendTwoFactorAuthCodeOnEmailDto(
    val result: Result?
) : DalDto() {
    /**
     * Both result and verificationCode may be null, so callers must check each.
     */
    @Serializable
    data class Result(val verificationCode: String?)
}
