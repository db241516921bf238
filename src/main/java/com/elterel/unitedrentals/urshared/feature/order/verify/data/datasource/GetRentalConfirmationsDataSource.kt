/*
 * Fetches the rental confirmations for one transaction and turns the JSON reply into a
 * RentalsConfirmationResponseDto. The validator, error mapper and message factory are passed
 * straight to DalRemoteDataSource, so this class supplies only loadDto. Params holds the
 * transaction id, which loadDto sends as a single query parameter.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.order.verify.data.dto.RentalsConfirmationResponseDto

import io.ktor.client.statement.bodyAsText

class GetRentalConfirmationsDataSource constructor(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetRentalConfirmationsDataSource.Params, RentalsConfirmationResponseDto>(dtoValidator, dalErrorMapper, dalErrorMessageFactory) {
    data class Params(
        val transactionId: String
    ) {
        companion object {
            /**
             * Query key under which the transaction id is sent.
             */
            private const val TRANSACTION_ID_KEY = "transId"
        }
        /**
         * Builds a one-element set, so transactionId "T1" gives {("transId", "T1")}.
         */
        fun toUrlQueryParamsSet(): Set<Pair<String, String>> {
            return setOf(TRANSACTION_ID_KEY to transactionId)
        }
    }

    override suspend fun loadDto(params: Params): RentalsConfirmationResponseDto {
        val response = client.get(
            url = endpointProvider.rentalConfirmationsEndpoint.rentalConfirmations(),
            parameters = params.toUrlQueryParamsSet(),
        )
        // Reads the whole body as text and decodes it with the shared Json instance; a body that
        // does not match the DTO makes decodeFromString throw a SerializationException.
        return jsonSharedDecoder.json.decodeFromString(response.bodyAsText())
    }
}
