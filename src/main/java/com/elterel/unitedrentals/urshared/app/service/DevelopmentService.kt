package com.elterel.unitedrentals.urshared.app.service

import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.data.network.automation.AutomationNetworkingError
import com.elterel.unitedrentals.urshared.data.network.automation.AutomationNetworkingErrorProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository

/**
 * Development service that consolidates debug functionality such as
 * token, cache and networking error tools.
 */
class DevelopmentService(
    private val mobileTokenRepository: MobileTokenRepository,
    private val applicationService: ApplicationService,
    private val branchesRepository: BranchesRepository,
    private val accountsRepository: UserAccountsRepository,
    private val automationNetworkingErrorProvider: AutomationNetworkingErrorProvider,
) {

    /**
     * Resets the DAL token by deleting it from storage
     *
     * @return true if the token was successfully deleted, false otherwise
     */
    fun resetDalToken(): Boolean {
        // Any exception from delete is turned into false rather than thrown, so callers only see
        // success or failure.
        return try {
            mobileTokenRepository.delete()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Retrieves the current DAL token from storage
     * The token is redacted
     *
     * @return Redacted version of the token or empty string if no token exists
     */
    fun getCurrentDalToken(): String {
        // An empty stored value returns "" directly, so redactToken's "<empty>" branch is never
        // reached from here.
        val rawToken = mobileTokenRepository.get()
        return if (rawToken.isNotEmpty()) {
            redactToken(rawToken)
        } else {
            ""
        }
    }

    /**
     * Expires the current session by logging out with SESSION_EXPIRED
     *
     * @return true if the logout succeeded, false otherwise
     */
    suspend fun expireDalToken(): Boolean {
        return try {
            // A failed Result and a thrown exception both come back as false.
            applicationService.logout(LogoutReason.SESSION_EXPIRED).isSuccess
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Checks if a DAL token currently exists in storage
     *
     * @return true if a token exists, false otherwise
     */
    fun hasDalToken(): Boolean {
        return mobileTokenRepository.exists()
    }

    /**
     * Stores a DAL token manually
     *
     * @param token The token to store
     * @return true if the token was successfully stored, false otherwise
     */
    fun storeDalToken(token: String): Boolean {
        return try {
            // An empty token is rejected with false without touching storage.
            if (token.isNotEmpty()) {
                mobileTokenRepository.save(token)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    fun expireBranchCache() {
        branchesRepository.expire()
    }

    /**
     * Redacts a token longer than 10 characters to show only the first and last 4 characters
     *
     * @param token The full token to redact
     * @return Redacted token in format "xxxx...xxxx", "***" for short tokens, "<empty>" for empty ones
     */
    private fun redactToken(token: String): String {

        // Only tokens over 10 characters show their ends, leaving at least 3 characters hidden.
        // For example, "abcdefghijkl" (12) becomes "abcd...ijkl". Tokens of 1 to 10 characters
        // become "***".
        return if (token.length > 10) {
            val first = token.take(4)
            val last = token.takeLast(4)
            "$first...$last"
        } else if (token.isNotEmpty()) {
            "***"
        } else {
            "<empty>"
        }
    }

    suspend fun clearAccountsCache() {
        accountsRepository.clearCache()
    }

    suspend fun deleteAccountsDao() {
        accountsRepository.deleteAccountDao()
    }

    fun setNetworkingError(error: AutomationNetworkingError) {
        automationNetworkingErrorProvider.setNetworkingError(error)
    }
}
