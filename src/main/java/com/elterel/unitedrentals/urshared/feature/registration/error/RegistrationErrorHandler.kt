/*
 * Runs a call that yields a DAL DTO, checks it with the verifier, and turns any UrException into a
 * RegistrationError through the converter; other exceptions propagate unchanged.
 */
package com.elterel.unitedrentals.urshared.feature.registration.error

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.DalErrorVerifier
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto

class RegistrationErrorHandler(
    private val dalErrorVerifier: DalErrorVerifier,
    private val urExceptionToRegistrationExceptionConverter: UrExceptionToRegistrationExceptionConverter,
) {

    /**
     * The DTO is checked by the verifier before it is returned, so a DTO it rejects is never
     * returned.
     */
    suspend fun <DTO : DalDto> returnDtoOrThrowOnError(action: suspend () -> DTO): DTO {
        // The try spans both the action and the verifier, so a UrException from either one is
        // converted.
        return try {
            val dto = action()
            dalErrorVerifier.throwDalExceptionOnInvalidDto(dto)
            dto
        } catch (e: Exception) {
            when (e) {
                is UrException -> {
                    // If no category matches, the converter rethrows the original UrException
                    // instead of returning.
                    val registrationException = urExceptionToRegistrationExceptionConverter.convertUrExceptionToRegistrationException(e)
                    throw registrationException
                }

                else -> throw e
            }
        }
    }


}
