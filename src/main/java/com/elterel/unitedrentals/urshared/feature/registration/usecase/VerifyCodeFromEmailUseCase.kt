/*
 * Checks an email code and a verification code through the two-factor authorization repository,
 * saves the returned profile's token ID, and returns the profile as a Result, surfacing a wrapped
 * registration error directly on failure.
 */
package com.elterel.unitedrentals.urshared.feature.registration.usecase

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.feature.registration.entity.RegistrationProfile
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationError
import com.elterel.unitedrentals.urshared.feature.registration.providers.RegistrationTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.repository.AuthorizeWithTwoFactorCodeRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class VerifyCodeFromEmailUseCase(
    private val email: Email,
    private val emailCode: String,
    private val verificationCode: String,
    private val repository: AuthorizeWithTwoFactorCodeRepository,
    private val tokenIdProvider: RegistrationTokenProvider,
) {
    /**
     * Each call sends a fresh repository request built from the values fixed at construction.
     */
    suspend fun execute(): Result<RegistrationProfile> =
        asResult {
            val profile =
                repository.get(
                    AuthorizeWithTwoFactorCodeRepository.Params(
                        email.value,
                        emailCode,
                        verificationCode,
                    ),
                )

            // Runs only after get returns, so a lookup that throws leaves the saved token
            // untouched.
            tokenIdProvider.save(profile.tokenId)

            profile
        }.let { result ->
            // Unwrap registration errors so callers see the specific failure
            result.exceptionOrNull()
                ?.let {
                    // Any other failure, including a UrException that wraps something else, keeps
                    // the original result.
                    if (it is UrException && it.innerException is RegistrationError) {
                        Result.failure(it.innerException)
                    } else {
                        // Null makes the elvis fall back to the unchanged result, which is also
                        // the path for a success, since exceptionOrNull is then null.
                        null
                    }
                } ?: result
        }
}
