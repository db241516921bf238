/*
 * Sends a GET to the registration email-check endpoint with the address as a query parameter and
 * decodes the response body into an EmailCheckDto. The request, the read of the body as text and
 * the JSON decoding all run inside the error handler's returnDtoOrThrowOnError block, so a failure
 * at any of these steps reaches that handler.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckClient
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.EmailCheckDto
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorHandler
import io.ktor.client.statement.bodyAsText

class EmailCheckRemoteDataSource(
    private val client: AppCheckClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val errorHandler: RegistrationErrorHandler,
) {
    /**
     * The URL is fetched from the endpoint provider on every call instead of being stored in the
     * class.
     */
    suspend fun load(params: Params): EmailCheckDto =
        errorHandler.returnDtoOrThrowOnError {
            client
                .get(
                    url = endpointProvider.registrationEndpoints.emailCheck(),
                    parameters = params.toSet(),
                )
                .bodyAsText()
                .let { jsonSharedDecoder.json.decodeFromString(EmailCheckDto.serializer(), it) }
        }

    data class Params(val email: String) {
        fun toSet(): Set<Pair<String, String>> {
            return setOf("email" to email)
        }
    }
}
