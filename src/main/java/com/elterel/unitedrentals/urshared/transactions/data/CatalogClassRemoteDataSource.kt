/*
 * Fetches catalog classes from the remote endpoint and turns the JSON reply into a
 * CatalogClassDto. It plugs into DalRemoteDataSource by overriding loadDto, and it passes the
 * validator, error mapper and message factory up to that base class. loadDto builds the query from
 * Params and the returning-only fields for the DTO serializer. It then sends a GET through the
 * mobile client and decodes the body text with the shared Json instance.
 */
package com.elterel.unitedrentals.urshared.transactions.data

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.transactions.data.dto.CatalogClassDto

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonObject

class CatalogClassRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<CatalogClassRemoteDataSource.Params, CatalogClassDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    override suspend fun loadDto(params: Params): CatalogClassDto {
        val response = client.get(
            url = endpointProvider.catalogClassEndpoints.catalogClasses(),
            parameters = params.toSet() + returningOnlyParamProvider.forDto(CatalogClassDto.serializer()),
        )
        // Decode with an empty JSON object as the fallback element
        val serializer = DtoSerializer(JsonObject(emptyMap()), CatalogClassDto.serializer())
        // The whole body is read as text first, and a malformed body makes decodeFromString throw.
        return jsonSharedDecoder.json.decodeFromString(serializer, response.bodyAsText())
    }

    data class Params(
        val includeAllocations: Boolean,
    ) {
        /**
         * The flag is sent as text, so true becomes the query value "true".
         */
        fun toSet() =
            setOf("includeAllocations" to includeAllocations.toString())
    }
}
