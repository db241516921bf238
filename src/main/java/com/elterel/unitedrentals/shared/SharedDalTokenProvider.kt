/*
 * Supplies the mobile DAL token to shared networking code: it reads the cached token through a
 * resolver and fetches a fresh one from the DAL token service on demand. fetch takes a mutex, then
 * hands back the same Deferred while a refresh is still active, so overlapping calls wait on one
 * request. The refresh runs in its own IO scope and clears the shared job when it ends.
 */
package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.service.ServiceProvider
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.LegacyMobileDalTokenStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SharedDalTokenProvider(
    private val cacheHelper: CacheHelper,
    private val dirtyTokenResolver: DirtyTokenResolver,
    private val serviceProvider: ServiceProvider,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) : LegacyMobileDalTokenStorage {

    /**
     * Volatile because the refresh coroutine clears this from the IO scope, while fetch reads it
     * under the mutex.
     */
    @Volatile
    private var refreshJob: Deferred<String>? = null
    private val refreshTokenMutex = Mutex()

    override fun clear() {
        cacheHelper.deleteMobileDalToken()
    }

    override suspend fun fetch(): String {
        // Reuse an in-flight refresh so concurrent callers share a single request
        return refreshTokenMutex.withLock{
            val currentRefreshJob = refreshJob
            if (currentRefreshJob != null && currentRefreshJob.isActive) {
                currentRefreshJob
            } else {
                // apply stores the new job before the lock is released, so the next caller to take
                // the lock sees it as active.
                refreshToken().apply { refreshJob = this }
            }
        }.await()
    }

    private fun refreshToken(): Deferred<String> {
        return scope.async {
            try {
                serviceProvider.getDalTokenService()
                    .observeFetchMobileDalToken()
                    .blockingFirst()
                    .data
                    .attributes
                    .mobileToken
            }
            catch (e: Exception) {
                // Any failure reaches every caller awaiting this job as a session-expired error.
                throw UrException(ErrorType.SESSION_EXPIRED, e)
            } finally {
                refreshJob = null
            }
        }
    }

    override fun getLocal(): String? {
        return dirtyTokenResolver.resolve(cacheHelper.getMobileDalToken())
    }
}
