/*
 * Exposes development-only token and networking controls to callers outside Koin by forwarding
 * every call to a DevelopmentService resolved from the Koin container on first use. Suspending
 * members must be called from a coroutine.
 */
package com.elterel.unitedrentals.urshared.di

import com.elterel.unitedrentals.urshared.app.service.DevelopmentService
import com.elterel.unitedrentals.urshared.data.network.automation.AutomationNetworkingError
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeveloperComponent : KoinComponent {
    /**
     * Resolved lazily on first access, so Koin must be started before any method here is called,
     * not before construction.
     */
    private val developmentService: DevelopmentService by inject()

    override fun getKoin(): Koin = super.getKoin()

    // DAL Token methods
    fun resetDalToken(): Boolean {
        return developmentService.resetDalToken()
    }

    fun getCurrentDalToken(): String {
        return developmentService.getCurrentDalToken()
    }

    /**
     * Suspends because the delegate call suspends, and it returns the service's Boolean unchanged.
     */
    suspend fun expireDalToken(): Boolean {
        return developmentService.expireDalToken()
    }

    fun hasDalToken(): Boolean {
        return developmentService.hasDalToken()
    }

    fun storeDalToken(token: String): Boolean {
        return developmentService.storeDalToken(token)
    }

    // Networking methods
    fun expireBranchCache() {
        developmentService.expireBranchCache()
    }

    fun setNetworkingError(error: AutomationNetworkingError) {
        developmentService.setNetworkingError(error)
    }

    suspend fun clearAccountsCache() {
        developmentService.clearAccountsCache()
    }

    suspend fun deleteAccountsDao() {
        developmentService.deleteAccountsDao()
    }
}
