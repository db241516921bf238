/*
 * Stores the mobile token and deletes it, optionally sending a server logout on a background
 * scope. The fields isLogoutInProgress and tokenForLogout are shared between the caller and that
 * coroutine. While a delete is pending, further deletes are ignored and get() returns the captured
 * token rather than the cleared storage. Both fields are reset when the coroutine finishes or when
 * save() stores a new token.
 */
package com.elterel.unitedrentals.urshared.feature.logout.repository

import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.data.network.MobileDalTokenStorage
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.LogoutDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MobileTokenRepository constructor(
    private val logoutDataSource: LogoutDataSource,
    private val mobileDalTokenStorage: MobileDalTokenStorage,
    private val errorLogger: ErrorAnalyticsLogger,
    private val backgroundScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
) {

    companion object {
        private const val EMPTY_STRING = ""
    }

    @Volatile
    private var isLogoutInProgress = false

    @Volatile
    private var tokenForLogout: String? = null

    fun save(token: String) {
        mobileDalTokenStorage.store(token)
        // Drops any captured token and pending flag, so get() returns the newly saved token.
        tokenForLogout = null
        isLogoutInProgress = false
    }

    fun get(): String {
        return tokenForLogout ?: mobileDalTokenStorage.get()
    }

    fun exists() = mobileDalTokenStorage.get().isNotEmpty()

    fun delete(notifyServer: Boolean = true) {
        // A delete during a pending logout returns at once, so storage is not read again after
        // being cleared.
        if (isLogoutInProgress) return
        isLogoutInProgress = true
        if (notifyServer) {
            tokenForLogout = mobileDalTokenStorage.get()
        }
        mobileDalTokenStorage.clear()
        val capturedToken = tokenForLogout
        // With notifyServer false or an empty token there is nothing to send, so the flag is
        // released immediately and no coroutine starts.
        if (capturedToken.isNullOrEmpty() || !notifyServer) {
            isLogoutInProgress = false
            return
        }
        // The SupervisorJob keeps one failed logout from cancelling the scope for later deletes.
        backgroundScope.launch {
            try {
                if (!capturedToken.isNullOrEmpty()) {
                    // Kept so get() still returns the token while the logout call runs
                    tokenForLogout = capturedToken
                    logoutDataSource.load(Unit)
                }
            } catch (e: Exception) {
                // Failures are only logged; the caller has already returned and never sees them.
                errorLogger.logNetworkError(this@MobileTokenRepository::class.simpleName ?: EMPTY_STRING, e)
            } finally {
                // Runs on success or failure, so a new delete can start afterwards.
                tokenForLogout = null
                isLogoutInProgress = false
            }
        }
    }
}
