/*
 * Routes a newly authenticated user to the next screen and fires the sign-in side effects first. A
 * full login requests a device token and saves it if one arrives. Whether or not the request
 * succeeds, it then calls navigate. navigate resets web cookies and the marketplace session, runs
 * the caller's onFinish, clears the terms bus, sends analytics and account-state updates, then
 * posts one of the public events chosen by the login result's initial screen. Accepting terms
 * later re-enters navigate directly, and the only state kept between calls is the pending token
 * subscription.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.entities.messages.MessageRepository
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.login.setPassword.UserLoginPath
import com.elterel.unitedrentals.ors.RentMarketplaceSession
import com.elterel.unitedrentals.shared.TermsRequiredBus
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.WebViewCookieStore

import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlinx.coroutines.launch

class SignInNavigator(
    private val webViewCookieStore: WebViewCookieStore,
    private val rentMarketplaceSession: RentMarketplaceSession,
    private val analytics: Analytics,
    private val messageRepository: MessageRepository,
    private val deviceTokenHelper: DeviceTokenHelper,
    private val accountChangeBus: AccountChangeBus,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val termsRequiredBus: TermsRequiredBus,
) {

    /**
     * Holds at most the one in-flight device-token subscription, because getDeviceToken clears it
     * before adding a new one.
     */
    private val disposable = CompositeDisposable()

    /**
     * Carries the region's terms-of-use URL, which is always posted from a coroutine rather than
     * directly.
     */
    val showAcceptTermsEvent = SingleLiveEvent<String>()
    val navigateToSelectAccountEvent = SingleLiveEvent<Unit>()
    val navigateToDashboardEvent = SingleLiveEvent<Unit>()
    val navigateToLoginEvent = SingleLiveEvent<Unit>()

    /**
     * This is the shared end of every login path. The cookie and session reset runs before
     * onFinish and the terms-bus clear, so the caller's cleanup and the next screen see no state
     * left from an earlier web session.
     */
    private fun navigate(
        loginResult: UserLoginStatus.Authenticated,
        isBiometricEnabled: Boolean,
        loginPath: UserLoginPath,
        onFinish: () -> Unit
    ) {
        clearCookiesAndWebView()
        onFinish()
        termsRequiredBus.clear()

        // Every branch except DISABLED_PROFILE records analytics and account state before posting
        // its event. A disabled profile is sent back to login with no analytics.
        when (loginResult.initialScreen) {
            AuthenticatedUserInitialScreen.DASHBOARD_NO_ACCOUNTS -> {
                setFSAndAnalyticsData(loginResult, isBiometricEnabled, loginPath)
                navigateToDashboardEvent.postValue(Unit)
            }
            AuthenticatedUserInitialScreen.SELECT_ACCOUNT -> {
                setFSAndAnalyticsData(loginResult, isBiometricEnabled, loginPath)
                navigateToSelectAccountEvent.postValue(Unit)
            }
            AuthenticatedUserInitialScreen.DISABLED_PROFILE -> {
                navigateToLoginEvent.postValue(Unit)
            }
            AuthenticatedUserInitialScreen.DASHBOARD -> {
                setFSAndAnalyticsData(loginResult, isBiometricEnabled, loginPath)
                navigateToDashboardEvent.postValue(Unit)
            }
            AuthenticatedUserInitialScreen.ACCEPT_TOC -> {
                setFSAndAnalyticsData(loginResult, isBiometricEnabled, loginPath)
                // The URL lookup runs in the provider's scope, so this event is posted after
                // navigate has returned, not during it.
                coroutineScopeProvider.scope.launch {
                    showAcceptTermsEvent.postValue(regionConfigurationManager.getLegalUrls().registration.termsOfUse)
                }
            }
        }
    }

    private fun setFSAndAnalyticsData(
        loginResult: UserLoginStatus.Authenticated,
        isBiometricEnabled: Boolean,
        loginPath: UserLoginPath
    ) {
        // Any Throwable from analytics or the account bus is only logged, so a failure here never
        // stops the navigation event that follows.
        try {
            sendLoginSuccessEvent(loginResult.profile, isBiometricEnabled, loginPath)
            // Employees count as having accounts: an employee with zero accounts still publishes
            // AccountChangeData(true), while a non-employee with none publishes
            // NoLinkedAccount(true).
            sendAccountsInfo(loginResult.profile.accounts.isNotEmpty() || loginResult.profile.isEmployee)
        } catch (t: Throwable) {
            debugPrintln("Error setting FS identifier or analytics: $t")
        }
    }

    private fun clearCookiesAndWebView() {
        webViewCookieStore.clearCookiesAndBadge()
        rentMarketplaceSession.resetData(true)
    }

    private fun sendLoginSuccessEvent(
        userProfile: UserProfile,
        isBiometricEnabled: Boolean,
        loginPath: UserLoginPath
    ) {
        // Employees get a separate success event that omits the login path, and the biometric flag
        // is sent as the string "true" or "false".
        if (userProfile.isEmployee) {
            analytics.signIn.successUrEmployee(isBiometricEnabled.toString())
        } else {
            analytics.signIn.success(loginPath.path, isBiometricEnabled.toString())
        }

        // Only non-employees with an empty account list trigger this event, which matches the
        // account-state rule in setFSAndAnalyticsData.
        if (userProfile.accounts.isEmpty() && !userProfile.isEmployee) {
            analytics.signIn.noLinkedAccountsLoaded()
        }
    }

    fun startNavigationAfterSuccessfulLogin(
        loginResult: UserLoginStatus.Authenticated,
        isBiometricEnabled: Boolean,
        loginPath: UserLoginPath,
        onFinish: () -> Unit
    ) {
        getDeviceToken(loginResult, isBiometricEnabled, loginPath, onFinish)
        // The user id is set right after the token request is subscribed, not after navigation.
        // Whether navigate has already run depends on when the token source emits.
        setUserId(loginResult.profile.id.value)
    }

    /**
     * Skips the device-token request and the user-id update and goes straight to navigate.
     */
    fun startNavigationAfterAcceptTerms(
        loginResult: UserLoginStatus.Authenticated,
        isBiometricEnabled: Boolean,
        loginPath: UserLoginPath,
        onFinish: () -> Unit
    ) {
        navigate(loginResult, isBiometricEnabled, loginPath, onFinish)
    }

    private fun setUserId(id: String) = analytics.user.setUserId(id)

    private fun getDeviceToken(
        loginResult: UserLoginStatus.Authenticated,
        isBiometricEnabled: Boolean,
        loginPath: UserLoginPath,
        onFinish: () -> Unit
    ) {
        // Disposing any earlier pending request keeps a repeated login from navigating a second
        // time off a stale token result.
        disposable.clear()
        disposable.add(
            deviceTokenHelper.getDeviceToken()
                .subscribe(
                    {
                        saveDeviceTokenAndNavigate(
                            it,
                            loginResult,
                            isBiometricEnabled,
                            loginPath,
                            onFinish
                        )
                    },
                    {
                        // A failed token request still navigates; only the token save is skipped.
                        navigate(loginResult, isBiometricEnabled, loginPath, onFinish)
                    }
                )
        )
    }

    private fun saveDeviceTokenAndNavigate(
        deviceToken: String,
        loginResult: UserLoginStatus.Authenticated,
        isBiometricEnabled: Boolean,
        loginPath: UserLoginPath,
        onFinish: () -> Unit
    ) {
        messageRepository.saveDeviceToken(deviceToken)
        navigate(loginResult, isBiometricEnabled, loginPath, onFinish)
    }

    private fun sendAccountsInfo(accountsExists: Boolean) {
        if (accountsExists) {
            accountChangeBus.publish(AccountChangeState.AccountChangeData(true))
        } else {
            accountChangeBus.publish(AccountChangeState.NoLinkedAccount(true))
        }
    }

    /**
     * Posts the same terms URL as the ACCEPT_TOC branch, without the cookie reset, analytics or
     * onFinish.
     */
    fun postShowAcceptTermsEvent() {
        coroutineScopeProvider.scope.launch {
            showAcceptTermsEvent.postValue(regionConfigurationManager.getLegalUrls().registration.termsOfUse)
        }
    }

    /**
     * Posts a navigation event and returns true only for an authenticated status whose initial
     * screen is a dashboard or account selection. Unlike navigate, it does no cookie reset,
     * analytics or terms-bus clearing.
     */
    fun canNavigateWithLoginStatus(
        loginStatus: UserLoginStatus
    ): Boolean = when (loginStatus) {
        is UserLoginStatus.Authenticated -> {
            when (loginStatus.initialScreen) {
                AuthenticatedUserInitialScreen.DASHBOARD_NO_ACCOUNTS -> {
                    navigateToDashboardEvent.postValue(Unit)
                    true
                }
                AuthenticatedUserInitialScreen.SELECT_ACCOUNT -> {
                    navigateToSelectAccountEvent.postValue(Unit)
                    true
                }
                AuthenticatedUserInitialScreen.DASHBOARD -> {
                    navigateToDashboardEvent.postValue(Unit)
                    true
                }
                // These two screens, and every non-authenticated status, return false and post
                // nothing, leaving the caller to handle them.
                AuthenticatedUserInitialScreen.DISABLED_PROFILE,
                AuthenticatedUserInitialScreen.ACCEPT_TOC -> false
            }
        }
        else -> false
    }
}
