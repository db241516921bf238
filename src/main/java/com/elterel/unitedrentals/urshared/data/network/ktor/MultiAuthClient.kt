/*
 * Adds up to two authentication headers to each request before handing it to the KtorHttpClient
 * base. makeHttpRequest copies the caller's headers and runs the AppCheck step, then the
 * mobile-token step, on that copy. It then passes the result to super.makeHttpRequest. Either
 * header is left out when its token is empty, but the request is still sent.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.toDalToken
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

class MultiAuthClient(
    private val appCheckTokenProvider: AppCheckTokenProvider,
    private val mobileTokenRepository: Lazy<MobileTokenRepository>,
    private val logger: SharedLogger,
    factory: AppCheckClientFactory,
    endpointProvider: EndpointProviderFacade,
    appConfig: AppConfig,
    environmentSelector: EnvironmentSelector
) : KtorHttpClient(
    factory = factory,
    endpointProvider = endpointProvider,
    appConfig = appConfig,
    environmentSelector = environmentSelector
) {

    companion object {
        private const val TAG = "MultiAuthClient"
    }

    override suspend fun makeHttpRequest(
        httpMethod: HttpMethod,
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any?
    ): HttpResponse {
        logVerbose("Making ${httpMethod.value} request to: $url")

        // Copying leaves the caller's set untouched, and the added headers exist only in this
        // copy.
        val mutableHeaders = headers.toMutableSet()
        addAppCheckHeaderIfNotEmpty(mutableHeaders)
        addMobileDalTokenHeader(mutableHeaders)
        
        logVerbose("Total headers count: ${mutableHeaders.size}")

        return super.makeHttpRequest(
            httpMethod = httpMethod,
            url = url,
            headers = mutableHeaders,
            parameters = parameters,
            bodyParameters = bodyParameters
        )
    }

    private suspend fun addAppCheckHeaderIfNotEmpty(headers: MutableSet<Pair<String, String>>) {
        // A null token becomes empty, so the header is skipped rather than sent with a blank
        // value.
        val token = appCheckTokenProvider.provide().orEmpty()
        if (token.isNotEmpty()) {
            headers.add(HttpHeaders.appCheckAuthorization to token)
            logVerbose("Added AppCheck header")
        }
    }

    private fun addMobileDalTokenHeader(headers: MutableSet<Pair<String, String>>) {
        val mobileToken = mobileTokenRepository.value.get()

        // An empty token only logs an error and returns, so the request goes out without an
        // Authorization header.
        if (mobileToken.isEmpty()) {
            logError("Mobile DAL token is empty! This may cause authentication issues.")
            return
        }

        val dalTokenValue = mobileToken.toDalToken()

        headers.add(HttpHeaders.Authorization to dalTokenValue)
        // Only the redacted form reaches the log, never the full header value.
        logVerbose("Added Mobile Auth header: ${dalTokenValue.redactToken()}")
    }

    private fun logVerbose(message: String) {
        logger.verbose(TAG, message)
    }

    private fun logError(message: String) {
        logger.error(TAG, message)
    }
}
