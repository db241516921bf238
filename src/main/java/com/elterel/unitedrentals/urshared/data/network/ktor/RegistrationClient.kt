/*
 * Wraps each request of the base client: it copies the caller's headers, adds an Authorization
 * pair built from the registration token through toDalToken, and forwards everything else
 * unchanged to super.makeHttpRequest. The provider is asked again on every request, because
 * nothing is cached here.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.toDalToken
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.feature.registration.providers.RegistrationTokenProvider
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

/**
 * HTTP client for registration API calls.
 * Extends KtorHttpClient and applies the registration token as the authorization header.
 */
class RegistrationClient(
    private val registrationTokenProvider: RegistrationTokenProvider,
    factory: DalClientFactory,
    endpointProvider: EndpointProviderFacade,
    appConfig: AppConfig,
    environmentSelector: EnvironmentSelector
) : KtorHttpClient(
    factory = factory,
    endpointProvider = endpointProvider,
    appConfig = appConfig,
    environmentSelector = environmentSelector
) {

    override suspend fun makeHttpRequest(
        httpMethod: HttpMethod,
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any?
    ): HttpResponse {
        val mutableHeaders = headers.toMutableSet()
        // There is no empty check as in MultiAuthClient, so this header is added on every request.
        mutableHeaders.add(HttpHeaders.Authorization to registrationTokenProvider.provide().toDalToken())

        return super.makeHttpRequest(
            httpMethod = httpMethod,
            url = url,
            headers = mutableHeaders,
            parameters = parameters,
            bodyParameters = bodyParameters
        )
    }
}
