/*
 * Creates the single UrepTokenAuthenticator shared by the whole process, using the same
 * double-checked locking as the interceptor provider.
 */
package com.elterel.unitedrentals.data.http

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.token.TokenAuthenticatorFactory
import com.elterel.unitedrentals.data.token.TokenRefresher
import okhttp3.Authenticator

class UrepTokenAuthenticatorFactory(
    private val tokenRefresher: Lazy<TokenRefresher>,
    private val cacheHelper: CacheHelper
) : TokenAuthenticatorFactory {
    companion object {
        /**
         * Companion-level, so all factory instances share it and the first caller's cacheHelper
         * and refresher are the ones kept.
         */
        @Volatile
        private var instance: UrepTokenAuthenticator? = null
    }

    override fun create(): Authenticator? {
        return instance ?: synchronized(Companion) {
            // Check again inside the lock in case another thread
            // created the instance while this one was waiting
            val secondInstanceCheck: UrepTokenAuthenticator? = instance
            if (secondInstanceCheck == null) {
                // tokenRefresher.value is read only on first creation, so the Lazy defers building
                // TokenRefresher until an authenticator is requested.
                val newInstance = UrepTokenAuthenticator(
                    tokenRefresher.value,
                    cacheHelper
                )
                instance = newInstance
                newInstance
            } else {
                secondInstanceCheck
            }
        }
    }
}
