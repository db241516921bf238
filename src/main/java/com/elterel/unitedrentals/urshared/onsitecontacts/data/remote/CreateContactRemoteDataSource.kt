/*
 * Creates an onsite contact by POSTing the request DTO to the customer rolodex endpoint and
 * decoding the reply into a CreateContactResponseDto. The class only supplies loadDto. The
 * validator, error mapper and message factory go straight to the DalRemoteDataSource base class.
 * The client, decoder and endpoint provider are kept only for building and reading the request.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.CreateContactRequestDto
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.CreateContactResponseDto

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonObject

class CreateContactRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<CreateContactRequestDto, CreateContactResponseDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    /**
     * The request DTO is sent unchanged as the POST body, and the response body is read as raw
     * text so it can be decoded below.
     */
    override suspend fun loadDto(params: CreateContactRequestDto): CreateContactResponseDto =
        client
            .post(
                url = endpointProvider.customerEndpoints.customerRolodex(),
                bodyParameters = params
            )
            .bodyAsText()
            .let {
                // Decodes with the shared Json instance, wrapping the generated response
                // serializer in DtoSerializer with an empty JsonObject as its first argument.
                jsonSharedDecoder.json.decodeFromString(
                    DtoSerializer(JsonObject(emptyMap()), CreateContactResponseDto.serializer()),
                    it
                )
            }

}
