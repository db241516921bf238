/*
 * Specializes the DAL remote data source for login responses. It adds the response's delay in
 * seconds as a string extra parameter. The validator, error mapper and message factory are handed
 * unchanged to the parent. Subclasses pick PARAMS and a DTO bounded by LoginResponseDto, which is
 * what lets getExtraParams read result.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.LoginResponseDto

abstract class LoginDalRemoteDataSource<PARAMS, DTO : LoginResponseDto>(
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<PARAMS, DTO>(dalDtoValidator, dalErrorMapper, dalErrorMessageFactory) {

    /**
     * Holds one entry when result.delaySeconds is present, none otherwise.
     * For example, 30 becomes "30".
     */
    override fun getExtraParams(dto: DTO): Map<String, String> {
        // The safe call also gives null when result itself is null, so a DTO without a result
        // yields the empty map as well.
        val delaySeconds = dto.result?.delaySeconds
        val value = delaySeconds?.toString() ?: return mapOf()
        return mapOf(DELAY_SECONDS to value)
    }

    companion object {
        /**
         * This is the map key under which the delay is published, and it is public so consumers
         * can look the value up.
         */
        const val DELAY_SECONDS = "delaySeconds"
    }
}
