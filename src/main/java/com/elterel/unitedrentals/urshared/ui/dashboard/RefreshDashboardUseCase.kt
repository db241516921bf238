/*
 * Decides whether the dashboard can load at once or needs a forced profile reload first, and wraps
 * a refresh in start and stop callbacks. Every effect goes back to the caller through the
 * callbacks.
 */
package com.elterel.unitedrentals.urshared.ui.dashboard

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.login.usecase.hasNoAccounts
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository

class RefreshDashboardUseCase(private val profileRepository: UserInfoRepository) {
    suspend fun execute(
        onStart: suspend () -> Unit,
        onLoadDashboard: suspend () -> Unit,
        onError: suspend (Throwable) -> Unit,
    ) {
        val profile = profileRepository.getDefault()
        // Reloads first when no profile is stored, or when a non-employee profile has no accounts;
        // employees may have none.
        if (profile == null || (profile.hasNoAccounts() && !profile.isEmployee)) {
            try {
                onStart()
                profileRepository.loadCurrentProfile(forceRefresh = true)
                val resolvedProfile = profileRepository.getDefault()
                // After the forced reload, a missing profile or a non-employee one with no
                // accounts fails as NO_ACCOUNT; e.g. a null profile makes both checks true.
                if (resolvedProfile?.isEmployee != true && resolvedProfile?.hasNoAccounts() != false) {
                    throw UrException(ErrorType.NO_ACCOUNT, IllegalStateException("No account"))
                }
                onLoadDashboard()
            } catch (error: Throwable) {
                onError(error)
            }
            return
        }

        onLoadDashboard()
    }

    /** A refresh that shows its own refreshing state while onRefresh runs. */
    suspend fun execute(
        onRefresh: suspend () -> Unit,
        onStartRefreshing: suspend () -> Unit,
        onStopRefreshing: suspend () -> Unit,
    ) {
        onStartRefreshing()
        try {
            onRefresh()
        } finally {
            // Runs even when onRefresh throws or is cancelled, so the refreshing state always
            // ends; the error still propagates.
            onStopRefreshing()
        }
    }
}
