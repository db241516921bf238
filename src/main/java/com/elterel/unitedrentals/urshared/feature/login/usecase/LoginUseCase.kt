/*
 * Logs a user in with email and password and prepares the app session. The execute method resets
 * invoice list state, reads the cached profile for the email and then clears the cache, and passes
 * that profile to the login repository. It then saves the returned mobile token, marks the session
 * started, fetches and caches fresh user info, identifies the user to analytics and sets the
 * region from the default account. Any exception thrown inside the block triggers cleanup of the
 * stored token and cache, and UrException failures are turned into LoginError. The token is saved
 * and checked before the fresh user info request is made.
 */
package com.elterel.unitedrentals.urshared.feature.login.usecase

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.feature.login.entity.Credentials
import com.elterel.unitedrentals.urshared.feature.login.entity.LoginError
import com.elterel.unitedrentals.urshared.feature.login.repository.LoginRepository
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.ProfileWithPermissions
import com.elterel.unitedrentals.urshared.profile.entity.Identity
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListStateHolder

/**
 * The constructor is internal, so only code in the same module can build an instance, and each
 * instance logs in the one set of Params it was given.
 */
class LoginUseCase internal constructor(
    private val loginRepository: LoginRepository,
    private val userInfoRepository: UserInfoRepository,
    private val mobileTokenRepository: MobileTokenRepository,
    private val userSessionManager: UserSessionManager,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val params: Params,
    private val logger: SharedLogger,
    private val analytics: Analytics,
    private val accountsRepository: UserAccountsRepository,
    private val initialScreenProvider: InitialScreenProvider,
    private val invoicesListStateHolder: InvoicesListStateHolder
) {
    /**
     * Exceptions thrown in the block become a failed Result. onFailure runs cleanup and leaves the
     * result unchanged, and let then swaps any UrException for a LoginError.
     */
    suspend fun execute(): Result<UserLoginStatus.Authenticated> = asResult {
        logger.verbose(TAG, "Starting login process for email: ${params.email}")

        // This runs before anything can fail, so invoice state is reset even when login does not
        // succeed.
        invoicesListStateHolder.onAccountChanged()

        // Read the cached profile, then clear the existing cache before login
        val cachedProfile = userInfoRepository.getCachedProfile(
            identity = Identity.fromString(params.email),
        )
        // The cached profile must be read before clearCache, otherwise nothing would be left to
        // pass to processLogin.
        userInfoRepository.clearCache()

        // Log in and receive the mobile token and profile
        val loginEntity = loginRepository.processLogin(
            params.toLoginRepositoryParams(cachedProfile)
        )
        val mobileToken = loginEntity.mobileToken

        // Log redacted token information
        val redactedToken = redactToken(mobileToken)
        logger.info(TAG, "Login successful, received token: $redactedToken (length: ${mobileToken.length})")

        logger.verbose(TAG, "Storing mobile token in secure storage")
        mobileTokenRepository.save(mobileToken)

        logger.verbose(TAG, "Token stored successfully")

        userSessionManager.setSessionStarted()

        // Additional verification: check the token is available after storage
        val storedToken = mobileTokenRepository.get()
        // A missing stored token is only logged here, and execution goes on.
        if (storedToken.isEmpty()) {
            logger.error(TAG, "Token verification failed - stored token is empty immediately after storage!")
        } else {
            logger.verbose(TAG, "Token storage verified - token is present in storage")
        }

        // --- defensive guard: we should never call UserInfo without a token ---
        if (mobileToken.isEmpty()) {
            logger.error(TAG, "Login entity contains empty token - cannot proceed")
            throw UrException(ErrorType.NETWORK,
                RuntimeException("Login response contains empty authentication token"))
        }
        // --- end guard ---

        // Verify the stored token matches the login token before the UserInfo API call
        val actualStoredToken = mobileTokenRepository.get()
        // A mismatch is only logged, and the fresh user info request below still runs.
        if (actualStoredToken != mobileToken) {
            logger.error(TAG, "Stored token doesn't match login token - storage may have failed")
           logger.verbose(TAG, "Retrying UserInfo call with stored token as fallback")
        } else {
            logger.verbose(TAG, "Token storage verified - proceeding with UserInfo API call")
        }

        logger.verbose(TAG, "Setting default profile for user: ${loginEntity.profile.email.value}")

        // Fetch fresh user info and cache profile and accounts
        userInfoRepository.get(loadFreshData = true).also { userInfo ->
            userInfoRepository.cacheProfileAndAccountsAfterLogin(
                userInfo = userInfo,
                accounts = userInfo.accounts
            )
        }

        // Analytics uses the profile from the login response, not the freshly fetched user info.
        analytics.userProperty.identifyWith(loginEntity.profile)

        // With no default account, the region configuration stays as it was.
        accountsRepository.getDefaultAccount()?.also { defaultAccount ->
            regionConfigurationManager.setAccountCountryFromCode(defaultAccount.country)
            logger.verbose(TAG, "Region configuration updated with account country: ${defaultAccount.country}")
        }

        logger.info(TAG, "Login process completed successfully for user: ${loginEntity.profile.email.value}")
        // The initial screen is chosen from the login response profile.
        return@asResult UserLoginStatus.Authenticated(
            initialScreen = initialScreenProvider.getInitialScreen(loginEntity.profile),
            profile = loginEntity.profile,
        )
    }.onFailure { e ->
        logger.error(TAG, "Login failed, clearing token and cache. Error: $e")
        // The argument is false only for a session-expired error. Every other failure calls
        // delete(true).
        val shouldSaveRefreshToken = !e.isSessionExpired()
        mobileTokenRepository.delete(shouldSaveRefreshToken)
        userInfoRepository.clearCache()
        logger.verbose(TAG, "Token and cache cleared after login failure")
    }.let { result ->
        // Convert UrException to LoginError so the error screen can localize the message.
        // Other failures are returned unchanged.
        val throwable = result.exceptionOrNull()
        // A failure of any other exception type passes through unchanged.
        if (throwable is UrException) {
            Result.failure(LoginError.fromUrException(throwable))
        } else {
            result
        }
    }

    companion object {
        private const val TAG = "LoginUseCase"
    }

    data class Params(
        val email: String,
        val password: String
    ) {
        /**
         * A null cachedProfile, when nothing was cached for the email, is passed on as null.
         */
        fun toLoginRepositoryParams(cachedProfile: ProfileWithPermissions?): LoginRepository.Params = LoginRepository.Params(
            email = email,
            password = password,
            cachedProfile = cachedProfile
        )

        companion object {
            fun from(credentials: Credentials): Params = Params(
                email = credentials.email,
                password = credentials.password
            )
        }
    }

    /**
     * Examples: a 12-character token "abcdefghijkl" gives "abcd...ijkl". A token of exactly 10
     * characters, "abcdefghij", falls to the second branch and gives "a...j". A one-character
     * token "x" gives "x...x".
     */
    private fun redactToken(token: String): String = when {
        token.length > 10 -> "${token.take(4)}...${token.takeLast(4)}"
        token.isNotEmpty() -> "${token.first()}...${token.last()}"
        else -> "<empty>"
    }
}
