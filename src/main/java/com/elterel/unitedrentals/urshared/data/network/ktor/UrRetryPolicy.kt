/*
 * Installs Ktor's HttpRequestRetry so that a request whose session expired is retried once with a
 * new Authorization header. Either a response matching isDalSessionExpired or a thrown
 * SESSION_EXPIRED UrException triggers the retry. modifyRequest then blocks on the
 * TokenExpirationHandler to get a fresh token.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.toDalToken
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.runBlocking

class UrRetryPolicy(){

    fun HttpClientConfig<*>.urRetryPolicy(
        tokenExpirationHandler: TokenExpirationHandler,
    ) {
        install(HttpRequestRetry) {
            // Server errors get no retries, so only the session checks below cause one.
            retryOnServerErrors(maxRetries = 0)

            retryIf(RETRY_COUNT) { _, httpResponse -> httpResponse.isDalSessionExpired() }
            retryOnExceptionIf(RETRY_COUNT) { _, cause ->
                cause is UrException && cause.errorType == ErrorType.SESSION_EXPIRED
            }

            modifyRequest { httpRequestBuilder ->
                runBlocking {
                    val freshToken = tokenExpirationHandler.onTokenExpired()
                    // Removing the header first stops append from leaving the stale token beside
                    // the new one.
                    httpRequestBuilder.headers.remove(HttpHeaders.Authorization)
                    httpRequestBuilder.headers.append(HttpHeaders.Authorization, freshToken.toDalToken())
                }
            }
        }
    }

    companion object {
        private const val RETRY_COUNT = 1
    }
}
