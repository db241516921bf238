/*
 * Sends a new work phone number to the registration users endpoint as a PUT and decodes the reply
 * into an UpdatePhoneNumberDto. This class only does the request and the decoding. The validator
 * and the error mapper and message factory go straight to the DalRemoteDataSource constructor.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.UpdatePhoneNumberDto

import io.ktor.client.statement.bodyAsText

class UpdatePhoneDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<UpdatePhoneDataSource.Params, UpdatePhoneNumberDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory
) {
    data class Params(
        val workPhone: String
    )

    override suspend fun loadDto(params: Params): UpdatePhoneNumberDto {
        /**
         * The number goes under the key phone in parameters, with bodyParameters null, and the
         * whole response is read as text before decoding.
         */
        val body = client.put(
            url = endpointProvider.registrationEndpoints.tcUsers(),
            parameters = setOf("phone" to params.workPhone),
            bodyParameters = null
        ).bodyAsText()
        /**
         * This uses the shared Json configuration. A reply that doesn't fit UpdatePhoneNumberDto
         * makes decodeFromString throw instead of returning.
         */
        return jsonSharedDecoder.json.decodeFromString<UpdatePhoneNumberDto>(body)
    }
}
