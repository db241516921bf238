/*
 * Works out the user's login status from the stored default profile and whether a mobile token
 * exists, and puts the session manager in the matching state. A profile with a token gives
 * Authenticated, with the screen to open first. A profile without a token clears the stored
 * accounts, resets the session and gives Returning. No profile gives Unauthenticated whether or
 * not a token exists.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen
import com.elterel.unitedrentals.urshared.feature.login.usecase.InitialScreenProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class CheckUserLoggedInUseCase(
    private val mobileTokenRepository: MobileTokenRepository,
    private val userInfoRepository: UserInfoRepository,
    private val userSessionManager: UserSessionManager,
    private val initialScreenProvider: InitialScreenProvider,
    private val accountsRepository: UserAccountsRepository,
) {
    suspend fun execute(): Result<UserLoginStatus> = asResult {
        val user: UserProfile? = userInfoRepository.getDefault()
        // exists() is called first, so it runs even when there is no profile.
        if (!mobileTokenRepository.exists() || user == null) {
            // The returned value becomes the whole result of asResult, so none of the
            // authenticated steps below run on this path.
            return@asResult user?.let {
                accountsRepository.clearAccounts(true)
                userSessionManager.resetUserSessionState()
                UserLoginStatus.Returning(it)
            } ?: run {
                userSessionManager.setUnauthenticated()
                UserLoginStatus.Unauthenticated
            }
        }

        // This is reached only when a token exists and user is non-null. That lets user be passed
        // to getInitialScreen and Authenticated without a null check.
        userSessionManager.setSessionStarted()
        val initialScreen: AuthenticatedUserInitialScreen = initialScreenProvider.getInitialScreen(user)
        UserLoginStatus.Authenticated(
            initialScreen = initialScreen,
            profile = user,
        )
    }
}
