/*
 * Sends requests through the inherited Ktor client after adding an Authorization header that holds
 * the login token provider's current value. Unlike the authentication client, it passes the token
 * as returned, with no fallback for null.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.feature.registration.providers.LoginTokenProvider
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

/* Client which injects the login token into each request */
class LoginClient(
    private val loginTokenProvider: LoginTokenProvider,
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
        // The headers are copied before the add, so the caller's set is not modified. Since pairs
        // compare by value, a caller-supplied Authorization with a different token is kept too.
        return super.makeHttpRequest(
            httpMethod,
            url,
            headers.toMutableSet().apply { add(HttpHeaders.Authorization to loginTokenProvider.provide()) },
            parameters,
            bodyParameters
        )
    }
}
