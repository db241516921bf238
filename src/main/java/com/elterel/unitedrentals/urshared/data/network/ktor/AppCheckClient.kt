/*
 * Adds auth headers to every request before handing it to the base Ktor client, which sends it.
 * The Authorization header takes its value from the authentication token provider. The App Check
 * header is added only when that provider returns a token.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

class AppCheckClient(
    private val appCheckTokenProvider: AppCheckTokenProvider,
    private val authenticationTokenProvider: AuthenticationTokenProvider,
    factory: AppCheckClientFactory,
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
        // Copies the headers into a new mutable set, so the caller's set is never changed.
        val updatedHeaders = headers.toMutableSet()
        // A null token becomes an empty string, so the Authorization header is still sent, with an
        // empty value.
        updatedHeaders.add("Authorization" to authenticationTokenProvider.provide().orEmpty())
        addAppCheckHeaderIfNotEmpty(updatedHeaders)
        return super.makeHttpRequest(httpMethod, url, updatedHeaders, parameters, bodyParameters)
    }

    private suspend fun addAppCheckHeaderIfNotEmpty(updatedHeaders: MutableSet<Pair<String, String>>) {
        val provided = appCheckTokenProvider.provide().orEmpty()
        // Unlike Authorization, the App Check header is left out when the token is null or empty.
        if (provided.isNotEmpty()) {
            updatedHeaders.add(HttpHeaders.appCheckAuthorization to provided)
        }
    }
}
