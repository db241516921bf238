/*
 * Sends a confirmation update for one sequence of a transaction as a PUT and decodes the reply
 * into a RentalConfirmationUpdateResponseDto. Params carries the transaction id, sequence id and
 * confirmation value. toPostBody maps them into a RentalConfirmationsUpdateBody, which loadDto
 * passes to the client as the request body. The validation and error collaborators go to
 * DalRemoteDataSource.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.order.verify.data.dto.RentalConfirmationUpdateResponseDto
import com.elterel.unitedrentals.urshared.feature.order.verify.data.dto.RentalConfirmationsUpdateBody

import io.ktor.client.statement.bodyAsText

class UpdateRentalConfirmationsDataSource constructor(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<UpdateRentalConfirmationsDataSource.Params, RentalConfirmationUpdateResponseDto>(dtoValidator, dalErrorMapper, dalErrorMessageFactory) {
    /**
     * All three values are Strings and are copied into the body unchanged, so confirmed goes out
     * as whatever text the caller supplies.
     */
    data class Params(
        val transactionId: String,
        val sequenceId: String,
        val confirmed: String
    ) {
        /**
         * Renames confirmed to confirm, so Params("T1", "2", "true") becomes a body with
         * transactionId "T1", sequenceId "2" and confirm "true".
         */
        fun toPostBody() = RentalConfirmationsUpdateBody(

            transactionId = transactionId,
            sequenceId = sequenceId,
            confirm = confirmed
        )
    }

    override suspend fun loadDto(params: Params): RentalConfirmationUpdateResponseDto {
        // Uses the same endpoint as the GET data source, but sends a PUT.
        val response = client.put(
            url = endpointProvider.rentalConfirmationsEndpoint.rentalConfirmations(),
            bodyParameters = params.toPostBody()
        )
        // Decodes the response text the same way as the GET data source; a body that does not
        // match the DTO makes decodeFromString throw.
        return jsonSharedDecoder.json.decodeFromString(response.bodyAsText())
    }
}
