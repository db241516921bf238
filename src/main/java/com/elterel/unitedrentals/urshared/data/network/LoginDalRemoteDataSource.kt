package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.LoginResponseDto

abstract class LoginDalRemoteDataSource<PARAMS, DTO : LoginResponseDto>(
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<PARAMS, DTO>(dalDtoValidator, dalErrorMapper, dalErrorMessageFactory) {

    /**
     * Always returns exactly one entry. The value is null when result or delaySeconds is missing.
     * For example, 30 becomes "30".
     */
    override fun getExtraParams(dto: DTO): Map<String, String?> {
        val delaySeconds = dto.result?.delaySeconds
        val value = delaySeconds?.toString()
        return mapOf(DELAY_SECONDS to value)
    }

    companion object {
        const val DELAY_SECONDS = "delaySeconds"
    }
}
