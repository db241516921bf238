/*
 * Fetches the telematics commands for one batch and decodes the reply into a
 * GetTelematicsCommandsResponseDto. Params turns the batch id into a single query pair,
 * MobileClient sends the GET to the telematics commands endpoint, and the shared Json decoder
 * parses the body. Unlike the alerts source, no field-selection parameters are added, so the query
 * holds only the id.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands.GetTelematicsCommandsResponseDto
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class GetTelematicsCommandsRemoteDataSource(
    validator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade
) : DalRemoteDataSource<GetTelematicsCommandsRemoteDataSource.Params, GetTelematicsCommandsResponseDto>(
    dalDtoValidator= validator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory
) {
    /**
     * The whole body is read as text before it is decoded, so a malformed reply surfaces as a
     * decoding exception here.
     */
    override suspend fun loadDto(params: Params): GetTelematicsCommandsResponseDto {
        val httpResponse: HttpResponse = client.get(
            url = endpointProvider.telematicsEndpoints.telematicsCommands(),
            parameters = params.toSet(),
        )

        return jsonSharedDecoder.json.decodeFromString(
            deserializer = GetTelematicsCommandsResponseDto.serializer(),
            string = httpResponse.bodyAsText()
        )
    }

    data class Params(val batchId: String) {
        fun toSet(): Set<Pair<String, String>> {
            // The query key is "id" even though the field is batchId; for batchId "b7" the set is
            // {("id", "b7")}.
            return setOf("id" to batchId)
        }
    }
}
