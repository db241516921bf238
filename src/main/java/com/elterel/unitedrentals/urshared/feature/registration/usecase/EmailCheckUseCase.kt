/*
 * Finds the registration account status for one email address. It first asks the email-check
 * repository for the server's verdict and maps that onto a RegistrationAccountStatus, then lets
 * remote-config domain lists override it. All of this runs inside asResult, so the caller gets a
 * Result. A failure that is an UrException carrying a RegistrationError comes back as that inner
 * error. Each execute call queries the repository again.
 */
package com.elterel.unitedrentals.urshared.feature.registration.usecase

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.feature.registration.entity.EmailCheckResult
import com.elterel.unitedrentals.urshared.feature.registration.entity.RegistrationAccountStatus
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationError
import com.elterel.unitedrentals.urshared.feature.registration.repository.EmailCheckRepository
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationRemoteConfigService
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class EmailCheckUseCase(
    private val email: Email,
    private val emailCheckRemoteRepository: EmailCheckRepository,
    private val registrationRemoteConfigService: RegistrationRemoteConfigService
) {
    suspend fun execute(): Result<RegistrationAccountStatus> {
        val result: Result<RegistrationAccountStatus> = asResult {
            // The repository call runs first, so it runs, and can fail, even when a configured
            // domain later replaces its answer.
            val status = checkAccountStatus(email)
            val emailDomain = email.value.split("@").lastOrNull()?.lowercase() ?: ""
            when {
                // The academy list is checked before the employee list, so a domain on both lists
                // yields UnitedAcademy.
                emailDomain in registrationRemoteConfigService.getUnitedAcademyMailDomain() -> RegistrationAccountStatus.UnitedAcademy
                emailDomain in registrationRemoteConfigService.getUrEmployeeMailDomain() -> RegistrationAccountStatus.UrEmployee
                else -> status
            }
        }
        // Registration errors wrapped in an UrException are passed on unwrapped
        val error = result.exceptionOrNull()
        if (error is UrException && error.innerException is RegistrationError) {
            return Result.failure(error.innerException)
        }
        return result
    }

    private suspend fun checkAccountStatus(email: Email): RegistrationAccountStatus {
        val params = EmailCheckRepository.Params.from(email)
        val result = emailCheckRemoteRepository.get(params)
        // There is no else branch, so a new EmailCheckResult value must be mapped here before this
        // compiles.
        return when (result) {
            EmailCheckResult.VERIFY_CODE -> RegistrationAccountStatus.Inactive
            EmailCheckResult.SHOW_PASSWORD -> RegistrationAccountStatus.Active
            EmailCheckResult.UNITED_ACADEMY -> RegistrationAccountStatus.UnitedAcademy
        }
    }
}
