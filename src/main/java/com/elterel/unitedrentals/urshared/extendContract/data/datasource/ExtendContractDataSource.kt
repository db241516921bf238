/*
 * Sends a contract-extension request and decodes the server reply into a generic DalDto. The
 * request DTO is sent as the body of a PUT to the transactions extend-contract URL. The response
 * text is parsed with the shared decoder's Json instance.
 */
package com.elterel.unitedrentals.urshared.extendContract.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.extendContract.data.datasource.dto.ExtendContractDto
import io.ktor.client.statement.bodyAsText

class ExtendContractDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<ExtendContractDto, DalDto>(dtoValidator, dalErrorMapper, dalErrorMessageFactory) {

    override suspend fun loadDto(params: ExtendContractDto): DalDto {
        val response =
            client.put(endpointProvider.transactionsEndpoints.extendContractUrlBase(), bodyParameters = params)
        // Parsing the JSON response
        val json = jsonSharedDecoder.json
        // The body is read as text and decoded as the generic DalDto. decodeFromString throws
        // SerializationException on malformed JSON, and it is not caught here.
        return json.decodeFromString(DalDto.serializer(), response.bodyAsText())
    }
}
