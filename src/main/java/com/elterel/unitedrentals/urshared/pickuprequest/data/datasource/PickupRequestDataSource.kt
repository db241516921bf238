/*
 * Sends a pickup request to the transactions pickup endpoint and decodes the reply into a response
 * DTO. It fits into DalRemoteDataSource by overriding loadDto. The validator, error mapper and
 * message factory go straight to that base class, and this class never uses them itself.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.dto.CreatePickupRequestDto
import com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.dto.PickupRequestResponseDto

import io.ktor.client.statement.bodyAsText

class PickupRequestDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<CreatePickupRequestDto, PickupRequestResponseDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    /**
     * Posts params as the request body to the URL built by endpointProvider. It then reads the
     * whole response body as text and parses it with the shared decoder's Json instance and the
     * serializer of PickupRequestResponseDto.
     */
    override suspend fun loadDto(params: CreatePickupRequestDto): PickupRequestResponseDto {
        val response = client.post(
            url = endpointProvider.transactionsEndpoints.pickupRequestUrlBase(),
            bodyParameters = params,
        )

        return response.bodyAsText().let { bodyAsString ->
            jsonSharedDecoder.json.decodeFromString(
                PickupRequestResponseDto.serializer(),
                bodyAsString
            )
        }
    }
}
