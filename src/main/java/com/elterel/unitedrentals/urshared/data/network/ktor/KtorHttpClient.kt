package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.HttpClient
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * This is a Ktor-specific implementor of [HttpClient].
 *
 * The [get], [put], [post], [patch], and [delete] methods just use [makeHttpRequest],
 * passing the matching HTTP method.
 * [put], [post] and [patch] first check that production data may be modified.
 *
 * The type of the HTTP response is Ktor's [HttpResponse].
 */
abstract class KtorHttpClient(
    protected val factory: ClientFactory,
    private val endpointProvider: EndpointProviderFacade,
    private val appConfig: AppConfig,
    private val environmentSelector: EnvironmentSelector,
) : HttpClient<HttpResponse> {

    /**
     * BEGIN functions: GET, PUT, POST, PATCH, DELETE
     */

    override suspend fun get(
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
    ): HttpResponse {
        return makeHttpRequest(HttpMethod.Get, url, headers = headers, parameters = parameters)
    }

    override suspend fun put(
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any?,
    ): HttpResponse {
        // The check runs before the request is built, so a rejected call throws UrException and
        // never reaches the network.
        failIfProdModificationInDebug(url)
        return makeHttpRequest(HttpMethod.Put, url, headers = headers, parameters = parameters, bodyParameters = bodyParameters)
    }

    override suspend fun post(
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any?,
    ): HttpResponse {
        failIfProdModificationInDebug(url)
        return makeHttpRequest(HttpMethod.Post, url, headers = headers, parameters = parameters, bodyParameters = bodyParameters)
    }

    override suspend fun patch(
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any?,
    ): HttpResponse {
        failIfProdModificationInDebug(url)
        return makeHttpRequest(HttpMethod.Patch, url, headers = headers, parameters = parameters, bodyParameters = bodyParameters)
    }

    override suspend fun delete(
        url: String,
        headers: Set<Pair<String, String>>,
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any?,
    ): HttpResponse {
        return makeHttpRequest(HttpMethod.Delete, url, headers = headers, parameters = parameters, bodyParameters = bodyParameters)
    }

    /**
     * END functions: GET, PUT, POST, PATCH, DELETE
     */

    /**
     * BEGIN helper methods
     */

    /**
     * The general HTTP method that handles constructing a Ktor request and getting back a Ktor [HttpResponse].
     */
    @OptIn(InternalAPI::class)
    protected open suspend fun makeHttpRequest(
        httpMethod: HttpMethod,
        url: String,
        headers: Set<Pair<String, String>> = emptySet(),
        parameters: Set<Pair<String, String>>,
        bodyParameters: Any? = null,
    ): HttpResponse {
        // A new client is created for each request, and run makes it the receiver passed as `this`
        // to HttpStatement.
        return factory.create().run {
            HttpStatement(
                HttpRequestBuilder().also { requestBuilder ->
                    requestBuilder.url(url)
                    requestBuilder.method = httpMethod
                    // The JSON content type is set on every request, including GET and DELETE with
                    // no body.
                    requestBuilder.contentType(ContentType.Application.Json)

                    // Add all url query parameters
                    parameters.forEach {
                        // A key repeated in the set is sent as several query parameters with the
                        // same name.
                        requestBuilder.parameter(it.first, it.second)
                    }

                    // Add all headers
                    requestBuilder.headers {
                        headers.forEach {
                            // append adds values, so a name repeated in the set produces repeated
                            // headers instead of replacing one.
                            append(it.first, it.second)
                        }
                    }

                    // Add request body parameters (for PUT, POST, PATCH, DELETE only)
                    if (bodyParameters != null) {
                        if (bodyParameters is OutgoingContent) {
                            requestBuilder.body = bodyParameters
                            // The content is already encoded, so bodyType is cleared and the body
                            // is sent as-is, with no serializer lookup.
                            requestBuilder.bodyType = null
                        } else {
                            requestBuilder.body = bodyParameters
                            // body type is Any; the KType is left null if it cannot be obtained
                            val type: KType? = try {
                                // typeOf can throw on some platforms, so failure falls back to a
                                // null KType instead of aborting the request.
                                typeOf<Any>()
                            } catch (e: Throwable) {
                                null
                            }
                            // The declared type is always Any, not the runtime class of
                            // bodyParameters; a null KType here means typeOf failed.
                            requestBuilder.bodyType = TypeInfo(Any::class, type)
                        }
                    }
                },
                this
            ).execute()
        }
    }

    /**
     * END helper methods
     */

    /**
     * In debug or environment-change mode against the production environment,
     * only requests to unlocked endpoints may modify data.
     */
    private suspend fun failIfProdModificationInDebug(url: String) {
        // Only debug or environment-change mode is guarded; otherwise every modifying request goes
        // through unchecked.
        if (!appConfig.isInEnvironmentChangeMode && !appConfig.isDebug) return
        // Non-production environments are never restricted, even in debug mode.
        if (!environmentSelector.getSelected().isProduction) return
        if (!isEndpointUnlocked(url)) {
            throw UrException(ErrorType.PRODUCTION_MODIFICATION_IN_DEBUG_MODE, Exception("Production modification in debug mode"))
        }
    }

    private suspend fun isEndpointUnlocked(url: String): Boolean {
        val unlocked = listOf(
            "https://sample-sink.example",

            // EMAIL CHECK
            endpointProvider.registrationEndpoints.emailCheck(),

            // TWO FACTOR AUTH
            endpointProvider.registrationEndpoints.twoFactorAuth(),

            // TC USERS
            endpointProvider.registrationEndpoints.tcUsers(),

            // AD ACCOUNTS
            endpointProvider.registrationEndpoints.adAccounts(),

            // ORS TOKEN
            endpointProvider.orsEndpoints.orsToken(),

            // LOGIN
            endpointProvider.authEndpoints.login(),

            // LOGOUT
            endpointProvider.authEndpoints.logout(),

            // LINK ACCOUNT
            endpointProvider.linkAccountEndpoint.linkAccount(),

            // TOTAL CONTROL SETTINGS
            endpointProvider.customerEndpoints.totalControlSettings(),
        )

        // Substring match: a URL passes if it contains any listed endpoint anywhere, so query
        // strings or path suffixes after an unlocked endpoint still pass.
        return unlocked.any { url.contains(it) }
    }
}
