package com.elterel.unitedrentals.urshared.profile.service

import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.feature.login.usecase.InitialScreenProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.usecase.CheckUserLoggedInUseCase

/**
 * ProfileAuthService - Service Facade for User Authentication Status
 *
 * This facade encapsulates all user authentication status checking,
 * containing NO business logic - just delegation to use cases.
 */
class ProfileAuthService(
    private val mobileTokenRepository: MobileTokenRepository,
    private val userInfoRepository: UserInfoRepository,
    private val userSessionManager: UserSessionManager,
    private val initialScreenProvider: InitialScreenProvider,
    private val accountsRepository: UserAccountsRepository
) {

    /**
     * Checks the current user's login status.
     * Delegates to CheckUserLoggedInUseCase which performs all logic.
     *
     * Error Handling:
     * - Returns UserLoginStatus.Unauthenticated when the use case fails
     *
     * @return UserLoginStatus representing user authentication and authorization state
     */
    suspend fun checkUserLoggedIn(): UserLoginStatus {
        // Instantiate the inner use case that contains no business logic - only delegation
        val checkUserLoggedInUseCase = CheckUserLoggedInUseCase(
            mobileTokenRepository,
            userInfoRepository,
            userSessionManager,
            initialScreenProvider,
            accountsRepository
        )

        // Execute the use case and handle the Result type
        val result = checkUserLoggedInUseCase.execute()

        // Extract the value or return Unauthenticated as fallback
        return if (result.isSuccess) result.getOrThrow() else UserLoginStatus.Unauthenticated
    }
}
