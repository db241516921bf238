/*
 * Lets OkHttp retry a rejected request once with a freshly refreshed token.
 */
package com.elterel.unitedrentals.data.http

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.token.TokenRefresher
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class UrepTokenAuthenticator(
    private val tokenRefresher: TokenRefresher,
    private val cacheHelper: CacheHelper
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val accessToken = cacheHelper.getAccessToken()

        // Gives up when this response already follows an earlier attempt, which limits retries to
        // one, or when it is not a 401 and the cached token still checks as valid.
        return if (response.priorResponse != null ||
            (response.code != 401 && tokenRefresher.isTokenValid(accessToken))) {
            null
        } else {
            val newToken = tokenRefresher.refreshOAuthToken()
            if (newToken != null) {
                response.request.newBuilder()
                    .header("Authorization", newToken)
                    .build()
            } else {
                null
            }
        }
    }
}
