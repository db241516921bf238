/*
 * Hands out one UrepNetworkRequestInterceptor for the whole process, creating it lazily with
 * double-checked locking.
 */
package com.elterel.unitedrentals.data.http

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.token.TokenRefresher
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository

class UrepNetworkRequestInterceptorProvider(
    private val cacheHelper: CacheHelper,
    private val environmentRepository: EnvironmentRepository,
    private val tokenRefresher: Lazy<TokenRefresher>
) {

    companion object {
        /**
         * Lives in the companion, so every provider shares it; once it is set, later providers'
         * constructor arguments are never used.
         */
        @Volatile
        private var instance: UrepNetworkRequestInterceptor? = null
    }

    fun provideSingleInstance(): UrepNetworkRequestInterceptor {
        // The volatile read skips the lock once the instance exists; only the first creation
        // synchronizes.
        return instance ?: synchronized(Companion) {
            // Check again inside the lock in case another thread
            // created the instance while this one was waiting
            val secondInstanceCheck: UrepNetworkRequestInterceptor? = instance
            if (secondInstanceCheck == null) {
                // Reading tokenRefresher.value here forces the Lazy, so TokenRefresher is not
                // built until the interceptor is first needed.
                val newInstance = UrepNetworkRequestInterceptor(
                    environmentRepository, cacheHelper, tokenRefresher.value
                )
                instance = newInstance
                newInstance
            } else {
                secondInstanceCheck
            }
        }
    }
}
