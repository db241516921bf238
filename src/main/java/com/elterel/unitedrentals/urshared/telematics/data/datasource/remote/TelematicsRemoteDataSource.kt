/*
 * Fetches telematics data for one piece of equipment with a GET to the telematics endpoint and
 * decodes it into TelematicsDto. loadDto merges the three identifiers from Params with the query
 * pairs that ReturningOnlyParamProvider builds from TelematicsDto's serializer. It then decodes
 * the body through a DtoSerializer rather than the plain serializer. The validator and error
 * helpers go to the DalRemoteDataSource base class.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.TelematicsDto

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonObject

class TelematicsRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    validator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<TelematicsRemoteDataSource.Params, TelematicsDto>(
    validator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    override suspend fun loadDto(params: Params): TelematicsDto {
        val decoder = jsonSharedDecoder

        // Both operands are sets of pairs, so the plus is a set union. A pair equal to one from
        // Params appears once, but the same key with a different value stays as two entries.
        val response = client.get(
            endpointProvider.telematicsEndpoints.telematics(),
            parameters = params.toSet() +
                    returningOnlyParamProvider.forDto(TelematicsDto.serializer())
        )

        // Decodes the body with an empty JSON object as the fallback element
        val strategy: DeserializationStrategy<TelematicsDto> =
            DtoSerializer(JsonObject(emptyMap()), TelematicsDto.serializer())

        return decoder.json.decodeFromString(strategy, response.bodyAsText())
    }

    data class Params(
        val equipmentId: String,
        val transactionId: String,
        val accountId: String
    ) {
        /**
         * The query keys differ from the property names for two fields. For example, Params("E1",
         * "T9", "A3") gives accountId=A3, transId=T9 and equipId=E1.
         */
        fun toSet(): Set<Pair<String, String>> = setOf(
            "accountId" to accountId,
            "transId" to transactionId,
            "equipId" to equipmentId
        )
    }
}
