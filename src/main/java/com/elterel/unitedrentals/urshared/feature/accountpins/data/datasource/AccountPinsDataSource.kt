/*
 * Loads the account pins for one account. It builds the URL from the endpoint provider and sends a
 * GET request with the account id as a query parameter. It then decodes the response text into
 * AccountPinsDto using the shared Json configuration. The validator, error mapper and message
 * factory are passed to DalRemoteDataSource, and loadDto overrides that base class's hook.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.accountpins.data.dto.AccountPinsDto
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonObject

class AccountPinsDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<AccountPinsDataSource.Params, AccountPinsDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory,
) {

    override suspend fun loadDto(params: Params): AccountPinsDto {
        val url = endpointProvider.accountPinsEndpoint.accountPins()
        // For Params("A1") this yields the single pair ("accountId", "A1"), which is sent as the
        // request's query.
        val query = params.toSet()
        val response = client.get(
            url = url,
            parameters = query
        )

        // A DtoSerializer is built on each call, pairing the AccountPinsDto serializer with an
        // empty JsonObject as its emptyResult.
        val dtoSerializer = DtoSerializer(
            emptyResult = JsonObject(emptyMap()),
            serializer = AccountPinsDto.serializer()
        )

        // The whole body is read as text before decoding, so the response is decoded in one pass
        // rather than streamed.
        return jsonSharedDecoder.json.decodeFromString(dtoSerializer, response.bodyAsText())
    }

    data class Params(val accountId: String) {
        /**
         * The set holds exactly one entry, so accountId is the only query parameter this source
         * sends.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "accountId" to accountId,
            )
        }
    }
}
