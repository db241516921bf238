/*
 * Installs Ktor's retry plugin so a response that isAppCheckTokenInvalid flags is retried once.
 * Before that retry, the request's App Check header is replaced with a freshly fetched token.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.runBlocking

class AppCheckRetryPolicy(private val tokenProvider: AppCheckTokenProvider) {
    fun HttpClientConfig<*>.applyRetryPolicy() {
        install(HttpRequestRetry) {
            // Server errors alone don't cause a retry, because the retryIf below replaces both the
            // condition and the retry count.
            retryOnServerErrors(maxRetries = 0)
            retryIf(RETRY_COUNT) { _, httpResponse ->
                httpResponse.isAppCheckTokenInvalid()
            }
            modifyRequest { httpRequestBuilder ->
                // modifyRequest is not suspendable, so the refreshed token is fetched blocking
                runBlocking {
                    val updatedToken = tokenProvider.provide(true).orEmpty()
                    // Removing the header first leaves only the new token on the request, not
                    // both.
                    httpRequestBuilder.headers.remove(HttpHeaders.appCheckAuthorization)
                    httpRequestBuilder.headers.append(HttpHeaders.appCheckAuthorization, updatedToken)
                }
            }
        }
    }

    companion object {
        private const val RETRY_COUNT = 1 // Retry 1 time.
    }
}
