/*
 * Requests an ORS token by posting a body built from Params to the ORS token endpoint, then
 * decodes the response text into OrsDtoResult. The validator and the error mapper and message
 * factory are only handed to the DalRemoteDataSource base class; this class itself implements only
 * loadDto.
 */
package com.elterel.unitedrentals.urshared.ors.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.ors.data.datasource.dto.OrsDtoResult
import com.elterel.unitedrentals.urshared.ors.data.datasource.mapper.OrsTokenBodyRequestMapper

import io.ktor.client.statement.bodyAsText

class GetOrsTokenRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val orsTokenBodyMapper: OrsTokenBodyRequestMapper,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetOrsTokenRemoteDataSource.Params, OrsDtoResult>(
        dtoValidator,
        dalErrorMapper,
        dalErrorMessageFactory
    ) {
    /**
     * The optional type defaults to null and goes only to the body mapper.
     */
    data class Params(
        val type: String? = null,
    )

    override suspend fun loadDto(params: Params): OrsDtoResult {
        val response =
            client.post(
                url = endpointProvider.orsEndpoints.orsToken(),
                bodyParameters = orsTokenBodyMapper.getOrsTokenRequestParams(params)
            )
        /**
         * The body is read as text without checking the HTTP status here.
         */
        val bodyString = response.bodyAsText()
        /**
         * This uses the shared Json configuration, and decodeFromString throws a
         * SerializationException when the text does not match OrsDtoResult.
         */
        return jsonSharedDecoder.json.decodeFromString(OrsDtoResult.serializer(), bodyString)
    }
}
