/*
 * Sends the accept-terms parameters in a PUT request to the registration endpoint from tcUsers(),
 * then decodes the response body text into a DalDto with the shared Json instance. Both the
 * request and the decode run inside the block passed to errorHandler.returnDtoOrThrowOnError, and
 * load returns that call's result.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters.AcceptTermsOfUseParametersDto
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorHandler

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString

class AcceptTermsOfUseRemoteDataSource(

    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val errorHandler: RegistrationErrorHandler

) {

    suspend fun load(params: AcceptTermsOfUseParametersDto): DalDto =
        errorHandler.returnDtoOrThrowOnError {

            // params is sent as the request body, and the URL is looked up from endpointProvider
            // on each call rather than stored.
            val response = client.put(
                url = endpointProvider.registrationEndpoints.tcUsers(),
                bodyParameters = params
            )

            // No type argument is given, so decodeFromString takes DalDto as its target from
            // load's declared return type.
            jsonSharedDecoder.json.decodeFromString(response.bodyAsText())

        }

}
