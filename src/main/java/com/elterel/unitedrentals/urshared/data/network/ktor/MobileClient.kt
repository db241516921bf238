/*
 * Attaches an Authorization header built from the stored mobile token to every request made
 * through the base KtorHttpClient. makeHttpRequest reads the token from MobileTokenRepository on
 * each call and throws a SESSION_EXPIRED UrException when it is empty. Otherwise it converts the
 * token with toDalToken, adds it to a copy of the caller's headers and delegates to the base
 * class. Tokens are only logged in redacted form, together with their length.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.toDalToken
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

class MobileClient(
    private val mobileTokenRepository: MobileTokenRepository,
    private val logger: SharedLogger,
    factory: DalClientFactory,
    endpointProvider: EndpointProviderFacade,
    appConfig: AppConfig,
    environmentSelector: EnvironmentSelector,
) : KtorHttpClient(
    factory,
    endpointProvider,
    appConfig,
    environmentSelector,
) {

    override suspend fun makeHttpRequest(
        httpMethod: HttpMethod,
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any?,
    ): HttpResponse {
        logger.verbose(TAG, "Making ${httpMethod.value} request to: $url")
        logger.verbose(TAG, "Original headers count: ${headers.size}")

        logger.verbose(TAG, "Retrieving token from storage for authorization header")
        val token = mobileTokenRepository.get()

        // An empty token stops the request here, before any network call, so callers see a
        // session-expired UrException instead of a server response.
        if (token.isEmpty()) {
            logger.error(TAG, "TOKEN IS EMPTY! Request will be sent without authorization")
            logger.error(TAG, "This will likely cause authentication failures for endpoint: $url")
            throw UrException(ErrorType.SESSION_EXPIRED, java.lang.IllegalStateException("Empty token in Mobile Client"))
        } else {
            val maskedToken = token.redactToken()
            logger.verbose(TAG, "Token retrieved successfully: $maskedToken (length: ${token.length})")
        }

        val dalToken = token.toDalToken()
        val maskedDalToken = dalToken.redactToken()
        logger.verbose(TAG, "Authorization header will be: $maskedDalToken")
        val tokenPair = "Authorization" to dalToken

        // Convert headers Set to MutableSet and add the Authorization header
        val mutableHeaders = headers.toMutableSet()
        // Headers are a Set of pairs, so a caller-supplied Authorization pair with a different
        // value stays alongside this one; only an identical pair is collapsed.
        mutableHeaders.add(tokenPair)

        logger.verbose(TAG, "Updated headers count: ${mutableHeaders.size}")
        logger.verbose(TAG, "Sending request with authorization header attached")

        return super.makeHttpRequest(httpMethod, url, mutableHeaders, parameters, bodyParameters)
    }

    companion object {
        private const val TAG = "MobileClient"
    }
}
