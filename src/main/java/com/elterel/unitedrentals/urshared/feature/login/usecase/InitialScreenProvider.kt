/*
 * Picks the first screen for a signed-in user, checking terms acceptance before the profile rules
 * from the extension functions.
 */
package com.elterel.unitedrentals.urshared.feature.login.usecase

import com.elterel.unitedrentals.urshared.feature.terms.isTermsAcceptanceRequired
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.PendingTermsAcceptanceRepository

class InitialScreenProvider(
    private val remoteConfigService: RemoteConfigService,
    private val pendingTermsAcceptanceRepository: PendingTermsAcceptanceRepository
) {
    suspend fun getInitialScreen(profile: UserProfile): AuthenticatedUserInitialScreen {
        // Looks up a pending terms record by the profile email; when none exists, acceptance is
        // passed as false below.
        val pendingTermsAcceptanceEntity = pendingTermsAcceptanceRepository.getByEmail(profile.email.value)
        val isTermsAcceptanceRequired = isTermsAcceptanceRequired(
            profile, remoteConfigService.isTermsOfUseEnabled(), pendingTermsAcceptanceEntity?.acceptedTermsOfUse ?: false)

        // Branches are tried in order and the first true one wins. A disabled non-employee who
        // must accept terms still gets ACCEPT_TOC, and a disabled employee skips DISABLED_PROFILE
        // and lands on SELECT_ACCOUNT.
        return when {
            isTermsAcceptanceRequired -> AuthenticatedUserInitialScreen.ACCEPT_TOC
            profile.shouldDisplayDisabledProfile() -> AuthenticatedUserInitialScreen.DISABLED_PROFILE
            profile.shouldDisplaySelectAccount() -> AuthenticatedUserInitialScreen.SELECT_ACCOUNT
            profile.shouldDisplayDashboard() -> AuthenticatedUserInitialScreen.DASHBOARD
            profile.shouldDisplayDashboardNoAccounts() -> AuthenticatedUserInitialScreen.DASHBOARD_NO_ACCOUNTS
            else -> AuthenticatedUserInitialScreen.DASHBOARD
        }
    }
}
