/*
 * Loads the branch list from the branches endpoint and decodes the response body into BranchesDto.
 * Validation and error handling dependencies are passed unchanged to DalRemoteDataSource, and this
 * class supplies only loadDto. Query parameters are the fixed filters from Params merged with
 * those ReturningOnlyParamProvider derives from the DTO serializer.
 */
package com.elterel.unitedrentals.urshared.branches.data.remote

import com.elterel.unitedrentals.urshared.branches.data.remote.dto.BranchesDto
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonObject

class BranchesRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<BranchesRemoteDataSource.Params, BranchesDto>(
    dalDtoValidator, dalErrorMapper, dalErrorMessageFactory
) {
    /**
     * As a data object, Params holds no per-call state, so every request sends the same filters.
     */
    data object Params {
        private const val ACTIVE_STATUS = "A"
        private const val NO_LOCATION_TYPES = "false"

        /**
         * Yields status=A and includeLocTypes=false as name/value pairs.
         */
        fun toSet(): Set<Pair<String, String>> = setOf(
            Pair("status", ACTIVE_STATUS),
            Pair("includeLocTypes", NO_LOCATION_TYPES),
        )
    }

    override suspend fun loadDto(params: Params): BranchesDto {
        val endpoint = endpointProvider.branchesEndpoints.branches()
        // Set union merges only identical pairs, so a name repeated with a different value is sent
        // twice.
        val urlParams = params.toSet() + returningOnlyParamProvider.forDto(BranchesDto.serializer())
        val response = client.get(endpoint, parameters = urlParams)
        // Falls back to an empty JSON object when decoding the DTO
        val serializer = DtoSerializer(JsonObject(emptyMap()), BranchesDto.serializer())
        // The body is read as text and parsed with the shared decoder's Json configuration.
        return jsonSharedDecoder.json.decodeFromString(serializer, response.bodyAsText())
    }
}
