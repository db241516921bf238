/*
 * Serializes token refreshes: a Mutex lets only one caller at a time start a refresh or await one,
 * and the refresh runs in an async job on the IO dispatcher. A caller that found the lock free
 * calls fetch(). A caller that arrived while the lock was held only rereads local. The result must
 * differ from the local token seen before waiting; otherwise, like any other failure, it surfaces
 * as a SESSION_EXPIRED UrException.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.TokenStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TokenExpirationHandler(private val mobileDalTokenStorage: TokenStorage) {
    private var token = ""
    private val refreshTokenMutex = Mutex()
    private var isRefreshing = false
    private var refreshJob: Deferred<String>? = null
    private var isLockedOnStart = false

    suspend fun onTokenExpired(): String {
        val oldToken = mobileDalTokenStorage.local
        // Sampled before waiting. True means another refresh was in flight, so its outcome is
        // taken from local storage instead of fetching again.
        val lockedOnStart = refreshTokenMutex.isLocked

        return refreshTokenMutex.withLock {
            if (!isRefreshing) {
                isRefreshing = true
                isLockedOnStart = lockedOnStart
                refreshJob = refreshToken(oldToken, lockedOnStart)
            }
            refreshJob?.await() ?: token
        }
    }

    private fun refreshToken(oldToken: String, isLocked: Boolean): Deferred<String> {
        return CoroutineScope(Dispatchers.IO).async {
            try {
                token = if (isLocked) mobileDalTokenStorage.local else mobileDalTokenStorage.fetch()

                if (oldToken == token) {
                    throw UrException(
                        ErrorType.SESSION_EXPIRED, IllegalStateException("Token is same as old one.")
                    )
                }
                return@async token
            } catch (e: Exception) {
                throw e as? UrException ?: UrException(ErrorType.SESSION_EXPIRED, e)
            } finally {
                isRefreshing = false
            }
        }
    }
}
