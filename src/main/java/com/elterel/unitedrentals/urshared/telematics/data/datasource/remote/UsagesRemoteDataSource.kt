/*
 * Fetches GPS usage records from the telematics endpoint and decodes them into a UsagesDto. The
 * constructor passes the validator, error mapper and error-message factory up to
 * DalRemoteDataSource, and this class supplies only loadDto. Params turns the caller's identifiers
 * into query pairs, and loadDto merges them with returning-only pairs built from the UsagesDto
 * serializer.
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
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.usages.UsagesDto
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonArray

class UsagesRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    validator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<UsagesRemoteDataSource.Params, UsagesDto>(
    validator, dalErrorMapper, dalErrorMessageFactory
) {

    /**
     * Reads the whole body as text and decodes it with the shared Json instance through
     * DtoSerializer, which wraps the UsagesDto serializer.
     */
    override suspend fun loadDto(params: Params): UsagesDto {
        // Because both sides form a Set, a returning-only pair equal to a Params pair is sent only
        // once.
        val response = client.get(endpointProvider.telematicsEndpoints.gpsUsage(),
            parameters = params.toSet() + returningOnlyParamProvider.forDto(UsagesDto.serializer())
        )
        // An empty JSON array stands in when the payload has no data
        return jsonSharedDecoder.json.decodeFromString(
            DtoSerializer(JsonArray(listOf()), UsagesDto.serializer()),
            response.bodyAsText()
        )
    }

    data class Params(
        val equipmentId: String, val transactionId: String, val simId: String,
        val accountId: String
    ) {
        /**
         * Three ids share one "values" entry joined by '|', so equipmentId "E1", transactionId
         * "T2" and simId "S3" give "E1|T2|S3".
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "accountId" to accountId,
                "values" to "$equipmentId|$transactionId|$simId"
            )
        }
    }
}
