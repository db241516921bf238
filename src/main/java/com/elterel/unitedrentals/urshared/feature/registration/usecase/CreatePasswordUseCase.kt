/*
 * Sends a new password for the given email through SetUserPasswordRepository and reports the
 * outcome as a Result<Unit>, unwrapping a RegistrationError nested in a UrException so callers get
 * it directly.
 */
package com.elterel.unitedrentals.urshared.feature.registration.usecase

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationError
import com.elterel.unitedrentals.urshared.feature.registration.repository.SetUserPasswordRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class CreatePasswordUseCase(
    private val email: String,
    private val password: String,
    private val repository: SetUserPasswordRepository,
) {
    suspend fun execute(): Result<Unit> =
        asResult {
            // The email is passed as the Params id, which the repository forwards as the DTO id.
            repository.set(SetUserPasswordRepository.Params(email, password))
        }.let { result ->
            val urException = result.exceptionOrNull() as? UrException
            // Success, or any other failure, is returned unchanged.
            val registrationError = urException?.innerException as? RegistrationError
            if (registrationError != null) {
                Result.failure(registrationError)
            } else {
                result
            }
        }
}
