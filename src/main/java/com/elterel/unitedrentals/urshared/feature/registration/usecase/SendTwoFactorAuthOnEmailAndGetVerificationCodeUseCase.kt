/*
 * Asks the repository to send a two-factor code to the email given at construction. It returns the
 * verificationCode from the response as a Result<String>. Failures are unwrapped the same way as
 * in the other registration use cases.
 */
package com.elterel.unitedrentals.urshared.feature.registration.usecase

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationError
import com.elterel.unitedrentals.urshared.feature.registration.repository.SendTwoFactorAuthCodeRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class SendTwoFactorAuthOnEmailAndGetVerificationCodeUseCase(
    private val email: String,
    private val sendTwoFactorAuthCodeRepository: SendTwoFactorAuthCodeRepository
) {

    /**
     * The success value is the code taken from the response, so the caller can compare it with
     * what the user types.
     */
    suspend fun execute(): Result<String> {
        val result: Result<String> = asResult {
            // expireMinutes and method are fixed; only the email address varies per instance.
            sendTwoFactorAuthCodeRepository.get(
                params = SendTwoFactorAuthCodeRepository.Params(
                    expireMinutes = "15",
                    email = email,
                    method = "EMAIL"
                )
            ).verificationCode
        }
        // Registration errors wrapped in an UrException are passed on unwrapped
        val error = result.exceptionOrNull()
        // Any other failure is returned unchanged.
        if (error is UrException && error.innerException is RegistrationError) {
            return Result.failure(error.innerException)
        }
        return result
    }
}
