/*
 * Adds an Authorization header from the authentication token provider to each request, then hands
 * sending to KtorHttpClient. The provider is read on every call, so each request carries the token
 * current at that moment.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

/* Client which injects the auth token into each API request */
class AuthenticationClient(
    private val authenticationTokenProvider: AuthenticationTokenProvider,
    factory: ClientFactory,
    endpointProvider: EndpointProviderFacade,
    appConfig: AppConfig,
    environmentSelector: EnvironmentSelector
) : KtorHttpClient(factory, endpointProvider, appConfig, environmentSelector) {

    override suspend fun makeHttpRequest(
        httpMethod: HttpMethod,
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any?
    ): HttpResponse {
        // toMutableSet copies the caller's headers, so its set stays unchanged. A null token
        // becomes an empty header value. Because pairs compare by value, an Authorization pair the
        // caller already supplied with another value stays alongside the new one.
        return super.makeHttpRequest(
            httpMethod,
            url,
            headers.toMutableSet().apply { add(HttpHeaders.Authorization to authenticationTokenProvider.provide().orEmpty()) },
            parameters,
            bodyParameters
        )
    }
}
