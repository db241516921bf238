/*
 * Loads an account's transactions from a remote endpoint and decodes the response into a
 * TransactionsDto. Callers build a Params through its companion factories. loadDto turns those
 * Params into query pairs, adds the provider's returning-only parameters for the DTO serializer,
 * issues a GET request and decodes the body text. The validator, error mapper and message factory
 * are passed straight to the DalRemoteDataSource base class.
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
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.dto.TransactionsDto
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonObject

class TransactionsRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProviderFacade: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<TransactionsRemoteDataSource.Params, TransactionsDto>(dalDtoValidator, dalErrorMapper, dalErrorMessageFactory) {

    /**
     * Decodes through DtoSerializer, which wraps TransactionsDto's serializer together with an
     * empty JsonObject, using the shared decoder's Json instance rather than a locally built one.
     */
    override suspend fun loadDto(params: Params): TransactionsDto {
        val url = endpointProviderFacade.transactionsEndpoints.transactions()
        return jsonSharedDecoder.json.decodeFromString(
            DtoSerializer(JsonObject(emptyMap()), TransactionsDto.serializer()),
            client.get(url, parameters = params.toSet() + returningOnlyParamProvider.forDto(TransactionsDto.serializer())).bodyAsText()
        )
    }

    data class Params(
        val accountId: String,
        val types: List<Int>
    ) {
        /**
         * The type codes are joined in list order, so accountId "A1" with types [1, 3] gives the
         * pairs accountId=A1, type=1,3 and includeAllocations=N. An empty types list sends type as
         * an empty string.
         */
        fun toSet(): Set<Pair<String, String>> = setOf(
            "accountId" to accountId,
            "type" to types.joinToString(separator = SEPARATOR),
            "includeAllocations" to NO_PARAM,
        )

        companion object {
            private const val NO_PARAM = "N"
            private const val SEPARATOR = ","

            // Transaction type codes expected by the endpoint
            private const val OPEN_CONTRACT_TYPE = 1
            private const val OPEN_RESERVATION_TYPE = 3
            private const val PICKUP_REQUEST_TYPE = 6

            // These codes produce the query value "1,3".
            fun openContractsAndReservations(accountId: AccountId) =
                Params(accountId.value, listOf(OPEN_CONTRACT_TYPE, OPEN_RESERVATION_TYPE))

            // This requests type code 6 only, so the query value is "6".
            fun pickupRequests(accountId: AccountId) =
                Params(accountId.value, listOf(PICKUP_REQUEST_TYPE))
        }
    }
}
