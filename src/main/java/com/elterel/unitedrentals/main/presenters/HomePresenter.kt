/*
 * Decides where the app sends the user based on their login status. divertToLoginIfNeeded launches
 * a coroutine in the provider's scope, which reads the status from the auth interactor.
 * Authenticated users are routed by the initial screen carried in that status, while anyone else
 * is logged out and sent to login. Every navigation call goes through the nullable view, so a
 * coroutine that finishes after onDestroy clears the view navigates nowhere.
 */
package com.elterel.unitedrentals.main.presenters

import com.elterel.unitedrentals.base.BasePresenterImpl
import com.elterel.unitedrentals.core.presenters.main.HomeContract
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class HomePresenter(
    private val authInteractor: AuthInteractor,
    private val profileInteractor: ProfileInteractor,
    private val analytics: Analytics,
    analyticsHelper: AnalyticsHelper,
    private val scopeProvider: CoroutineScopeProvider
) : BasePresenterImpl<HomeContract.View>(analyticsHelper),
    HomeContract.Presenter {

    private val disposable = CompositeDisposable()

    /**
     * The params map is never read; the routing decision rests only on the login status.
     */
    override fun divertToLoginIfNeeded(params: Map<String, String>) {
        scopeProvider.scope.launch {
            handleUserLoginStatus()
        }
    }

    /**
     * Logout runs in its own launched coroutine, so callers inside handleUserLoginStatus go on to
     * navigate without waiting for logout to finish.
     */
    override fun logoutUser() {
        scopeProvider.scope.launch {
            profileInteractor.logout()
        }
    }

    private suspend fun handleUserLoginStatus() {
        val userLoginStatus = authInteractor.getUserLoginStatus()
        if (userLoginStatus is UserLoginStatus.Authenticated) {
            handleLoggedInProfile(userLoginStatus)
        } else {
            logoutUser()
            view?.navigateToLoginActivity()
        }
    }

    private fun handleLoggedInProfile(userLoginStatus: UserLoginStatus.Authenticated) {
        val profile = userLoginStatus.profile
        // The analytics user id is set only in the branches that let the user into the app;
        // DISABLED_PROFILE and ACCEPT_TOC both log out and return to login instead.
        when (userLoginStatus.initialScreen) {
            AuthenticatedUserInitialScreen.DASHBOARD_NO_ACCOUNTS -> {
                analytics.user.setUserId(profile.id.value)
                view?.navigateToMainScreen()
            }
            AuthenticatedUserInitialScreen.SELECT_ACCOUNT -> {
                analytics.user.setUserId(profile.id.value)
                // For SELECT_ACCOUNT, employees are sent to first setup instead of account
                // selection.
                if (profile.isEmployee) {
                    view?.navigateToFirstSetupScreen()
                } else {
                    view?.navigateToSelectAccountScreen()
                }
            }
            AuthenticatedUserInitialScreen.DASHBOARD -> {
                analytics.user.setUserId(profile.id.value)
                view?.navigateToMainScreen()
            }
            AuthenticatedUserInitialScreen.DISABLED_PROFILE -> {
                logoutUser()
                view?.navigateToLoginActivity()
            }
            AuthenticatedUserInitialScreen.ACCEPT_TOC -> {
                logoutUser()
                view?.navigateToLoginActivity()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
        // Clearing the view turns navigation from a still-running coroutine into a no-op.
        view = null
    }
}
