package com.elterel.unitedrentals.urshared.feature.terms

import com.elterel.unitedrentals.urshared.app.navigation.TermsNavigationDelegate
import com.elterel.unitedrentals.urshared.feature.registration.repository.AcceptTermsOfUseRepository
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.PendingTermsAcceptanceRepository

/**
 * Decides, after a login, whether the user still has to accept the Terms of Use.
 *
 * [UserProfile.termsOfUseFlag] takes precedence: when it is `true`, any pending
 * acceptance row for the user is removed and nothing else happens. Only when the
 * profile flag is `false` is the pending-acceptance store consulted: a pending
 * acceptance is retried, otherwise the navigation delegate is notified.
 */
class TermsAcceptanceChecker(
    private val remoteConfigService: RemoteConfigService,
    private val pendingTermsAcceptanceRepository: PendingTermsAcceptanceRepository,
    private val termsNavigationDelegate: TermsNavigationDelegate,
    private val acceptTermsOfUseRepository: AcceptTermsOfUseRepository,
) {

    suspend fun notifyIfTermsNotAccepted(profile: UserProfile) {
        // When the feature is disabled or the user is an employee, this returns before the pending
        // store is read or changed.
        if (!remoteConfigService.isTermsOfUseEnabled() || profile.isEmployee) {
            return
        }

        val email = profile.email.value
        // A missing row and a row with acceptedTermsOfUse false both count as not accepted.
        val pendingAccepted = pendingTermsAcceptanceRepository.getByEmail(email)?.acceptedTermsOfUse == true

        if (profile.termsOfUseFlag) {
            // The local row is kept until the server flag confirms acceptance.
            if (pendingAccepted) {
                pendingTermsAcceptanceRepository.deleteByEmail(email)
            }
            return
        }

        if (!pendingAccepted) {
            termsNavigationDelegate.onTermsNotAccepted()
        } else {
            // The user is not prompted here even if the retry fails, because they already accepted
            // locally.
            retryPendingAcceptance()
        }
    }

    /**
     * The user already accepted the Terms of Use locally but the server
     * doesn't reflect that yet. Re-attempt acceptance; if it fails, the
     * pending row stays put. Nothing to tell the user either way.
     */
    private suspend fun retryPendingAcceptance() {
        try {
            // A successful retry leaves the row in place. It is removed on a later check once the
            // profile flag is true.
            acceptTermsOfUseRepository.set(AcceptTermsOfUseRepository.Params(true))
        } catch (_: Exception) {
            // Intentionally swallowed - see kdoc above.
        }
    }
}
