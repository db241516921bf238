/*
 * Renews OAuth access tokens from the stored refresh token and lets only one renewal run at a
 * time. A caller of refreshOAuthToken takes the lock, then either reuses an access token cached
 * within the last ten seconds or posts a refresh-token grant through the token service and caches
 * the tokens that come back. lastTokenTimestamp is changed only under the lock, and it lets
 * callers queued behind a refresh skip a second network request. Returned tokens carry the Bearer
 * prefix, which isTokenValid strips before validation.
 */
package com.elterel.unitedrentals.data.token

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.service.ServiceProvider
import com.elterel.unitedrentals.data.util.FailureDetailParams
import com.elterel.unitedrentals.data.util.TokenAnalyticsLogger
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider

import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import kotlinx.coroutines.runBlocking

class OAuthTokenRefresher(

    private val cacheHelper: CacheHelper,
    private val tokenValidator: TokenValidator,
    private val environmentRepository: EnvironmentRepository,
    private val serviceProvider: ServiceProvider,
    private val timeProvider: TimeProvider,
    private val tokenAnalyticsLogger: TokenAnalyticsLogger,
    private val appCheckTokenProvider: AppCheckTokenProvider

) : TokenRefresher {

    /**
     * Zero until the first successful refresh, then set in cacheAccessToken to mark when the
     * cached access token was saved.
     */
    private var lastTokenTimestamp: Long = 0
    private val lock = ReentrantLock()

    /**
     * A null token counts as invalid, and any other token is checked without the Bearer prefix, so
     * both prefixed and raw tokens are accepted.
     */
    override fun isTokenValid(currentToken: String?): Boolean {
        return currentToken?.let { tokenValidator.isTokenValid(removePrefix(it)) } ?: false
    }

    private fun removePrefix(token: String) = token.removePrefix(TOKEN_PREFIX)

    override fun refreshOAuthToken(): String? {
        // Waits up to ten seconds for a refresh already in progress to finish, and on timeout
        // returns null without touching the cache.
        if (lock.tryLock(WAITING_TIME_IN_SECONDS, TimeUnit.SECONDS)) {
            try {
                return getValidTokenOrNull()
            } finally {
                lock.unlock()
            }
        } else {
            debugPrintln("someone locked")
        }
        return null
    }

    private fun getValidTokenOrNull() = getNewValidTokenOrNull(
        serviceProvider.tokenService,
        environmentRepository.getCurrentEnvironment()
    )

    private fun getNewValidTokenOrNull(
        tokenService: TokenRefresher.TokenService,
        environment: Environment
    ): String? {

        // Example: a token saved at 1,000,000 ms and this call at 1,004,000 ms give 4,000 <
        // 10,000, so the cached token is returned without a request.
        if (wasTokenJustRefreshed()) {
            return getAccessTokenFromCache()
        }

        val redirectUri = environment.authDomainUrl.plus(REDIRECT_URI)
        // Without a stored refresh token no refresh is possible, so the method returns null before
        // any request.
        val currentRefreshToken = cacheHelper.refreshToken ?: return null
        // Blocks this thread until the App Check token is provided, and an empty token leaves its
        // header out.
        val appCheckToken = runBlocking { appCheckTokenProvider.provide() }
        val headers = mutableMapOf<String, String>().apply {
            this["Content-Type"] = "application/x-www-form-urlencoded"
            if (appCheckToken.isNotEmpty()) {
                this["X-Firebase-AppCheck"] = appCheckToken
            }
        }

        val call = tokenService.getRefreshAccessToken(
            headers = headers,
            currentRefreshToken = currentRefreshToken,
            grantType = GRANT_TYPE,
            clientId = environment.authClientId,
            redirectId = redirectUri,
            clientSecret = environment.authClientSecret,
            scope = SCOPE
        )

        try {
            val response = call.execute()
            return when (val code = response.code()) {

                HttpURLConnection.HTTP_OK -> {

                    tokenAnalyticsLogger.logRefreshSuccess()
                    cacheTokensAndReturnAccessToken(response.body())
                }
                else -> {

                    // Any non-200 status is logged with the error body and deletes the refresh
                    // token, so later calls return null at the refresh-token check until a new one
                    // is saved.
                    val detailedLog = FailureDetailParams(code, response.errorBody()?.string() ?: "")

                    tokenAnalyticsLogger.logRefreshFailureDetailed(detailedLog)
                    cacheHelper.deleteRefreshToken()
                    null
                }
            }
        } catch (e: Exception) {

            // Network or parsing exceptions keep the refresh token, so a later call can retry.
            tokenAnalyticsLogger.logRefreshTokenFail(error=e)
            return null
        }
    }

    private fun cacheTokensAndReturnAccessToken(newTokenResponse: TokenRefresher.RefreshTokenResponse?): String? {

        // If the response has no refresh token, the old one is kept; if it has no access token,
        // the method returns null and leaves lastTokenTimestamp unchanged.
        newTokenResponse?.refreshToken?.let { nonOptionalToken ->

            cacheHelper.saveRefreshToken(nonOptionalToken)
        }

        return newTokenResponse?.accessToken?.let { nonOptionalToken ->

            cacheAccessToken(nonOptionalToken)
        }
    }

    private fun cacheAccessToken(token: String): String {

        cacheHelper.saveAccessToken(token)
        lastTokenTimestamp = timeProvider.currentTimeMillis()
        return TOKEN_PREFIX.plus(token)
    }

    private fun getAccessTokenFromCache(): String {

        return TOKEN_PREFIX + cacheHelper.accessToken
    }

    private fun wasTokenJustRefreshed(): Boolean {

        return timeProvider.currentTimeMillis() - lastTokenTimestamp < WAITING_TIME_IN_SECONDS * 1000L
    }

    companion object {

        const val GRANT_TYPE = "refresh_token"
        const val REDIRECT_URI = "/com.elterel.UnitedRentals"
        const val SCOPE = "scope=openid email profile"
        const val TOKEN_PREFIX = "Bearer "
        const val WAITING_TIME_IN_SECONDS = 10L
    }
}
