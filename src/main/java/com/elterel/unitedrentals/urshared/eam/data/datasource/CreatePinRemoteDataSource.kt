/*
 * Creates a pin on the server. The NewPin in Params is mapped to request body parameters, posted
 * to the access-management endpoint, and the response text is decoded into CreatePinDto. The
 * validator, error mapper and error message factory are not used here but are passed straight up
 * to DalRemoteDataSource, so this class supplies only loadDto.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.CreatePinDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.NewPinRequestBodyMapper
import com.elterel.unitedrentals.urshared.eam.entity.NewPin

import io.ktor.client.statement.bodyAsText

class CreatePinRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val newPinRequestBodyMapper: NewPinRequestBodyMapper,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<CreatePinRemoteDataSource.Params, CreatePinDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory,
) {

    /**
     * with(jsonSharedDecoder) puts its json instance in scope for the decode below.
     */
    override suspend fun loadDto(params: Params): CreatePinDto = with(jsonSharedDecoder) {
        val response = client.post(
            url = endpointProvider.eamEndpoints.accessManagement(),
            bodyParameters = newPinRequestBodyMapper.mapFromNewPin(params.newPin)
        )
        // Response text that doesn't match CreatePinDto makes decodeFromString throw.
        json.decodeFromString<CreatePinDto>(response.bodyAsText())
    }

    /**
     * Wraps the single NewPin so it fits the params type that the base class expects.
     */
    data class Params(
        val newPin: NewPin
    )
}
