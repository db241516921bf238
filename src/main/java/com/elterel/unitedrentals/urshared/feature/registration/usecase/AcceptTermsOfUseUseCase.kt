/*
 * Records acceptance of the terms of use and returns the screen the authenticated user goes to
 * next. When the remote flag is on, it sends acceptance through AcceptTermsOfUseRepository and
 * clears any pending entry for the user's email; if that throws, it logs the error and stores a
 * pending acceptance instead. The profile's terms flag is then set locally, the profile is re-read
 * and passed to InitialScreenProvider, and a RegistrationError nested in a UrException failure is
 * unwrapped.
 */
package com.elterel.unitedrentals.urshared.feature.registration.usecase

import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen
import com.elterel.unitedrentals.urshared.feature.login.usecase.InitialScreenProvider
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationError
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorType
import com.elterel.unitedrentals.urshared.feature.registration.repository.AcceptTermsOfUseRepository
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.repository.PendingTermsAcceptanceRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class AcceptTermsOfUseUseCase(
    private val repository: AcceptTermsOfUseRepository,
    private val profileRepository: UserInfoRepository,
    private val errorLogger: ErrorAnalyticsLogger,
    private val remoteConfigService: RemoteConfigService,
    private val initialScreenProvider: InitialScreenProvider,
    private val pendingTermsAcceptanceRepository: PendingTermsAcceptanceRepository,
) {
    suspend fun execute(): Result<AuthenticatedUserInitialScreen> =
        asResult {
            val currentUser = profileRepository.getDefault()
            // Email is null when there is no default profile or it has no email; then no pending
            // entry is deleted or stored.
            val email = currentUser?.email?.value

            try {
                // With the flag off, there is no remote call and no pending cleanup, but the local
                // flag is still set below.
                if (remoteConfigService.isTermsOfUseEnabled()) {
                    repository.set(
                        AcceptTermsOfUseRepository.Params(areTermsOfUseAccepted = true),
                    )
                    // Success — remove any pending entry
                    email?.let { pendingTermsAcceptanceRepository.deleteByEmail(it) }
                }
            } catch (e: Exception) {
                // Catches failures from both the remote set and the pending deletion, so the flow
                // goes on to the local update instead of failing.
                errorLogger.logNetworkError(
                    serviceName = "AcceptTermsOfUseService",
                    error = e,
                )
                // Remote acceptance failed — store it as pending, but continue with local update
                email?.let { pendingTermsAcceptanceRepository.upsert(email = it, accepted = true) }
            }
            // Runs whether the remote call succeeded, failed or was skipped.
            profileRepository.updateTermsOfUseFlag(true)
            // Re-reading gives InitialScreenProvider the profile as stored after the flag update;
            // a missing profile becomes a REGISTRATION_FAILED error wrapping a SESSION_EXPIRED
            // UrException.
            val updatedProfile =
                profileRepository.getDefault()
                    ?: throw RegistrationError(
                        type = RegistrationErrorType.REGISTRATION_FAILED,
                        innerException =
                            UrException(
                                ErrorType.SESSION_EXPIRED,
                                Exception("No user profile found after ToC update"),
                            ),
                    )
            initialScreenProvider.getInitialScreen(updatedProfile)
        }.let { result ->
            val urException = result.exceptionOrNull() as? UrException
            // Example: a UrException failure with a RegistrationError inside becomes
            // Result.failure(registrationError); a plain exception, or a UrException with another
            // inner cause, is returned as is.
            val registrationError = urException?.innerException as? RegistrationError
            if (registrationError != null) {
                Result.failure(registrationError)
            } else {
                result
            }
        }
}
