/*
 * Requests the credit card surcharge for one invoice and card, and decodes the JSON reply into
 * SurchargeDto. Params holds the account, invoice, sequence and card identifiers, and toSet
 * renames them to the query keys sent with the request. loadDto passes that set and the surcharge
 * URL from the invoices endpoints to the client's GET, then parses the body text with the shared
 * Json instance. The validator, error mapper and message factory go straight to the
 * DalRemoteDataSource constructor.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.SurchargeDto

import io.ktor.client.statement.bodyAsText

class GetCreditCardSurchargeDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetCreditCardSurchargeDataSource.Params, SurchargeDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    /**
     * The identifiers are sent exactly as given, and nothing here checks them for blank values.
     */
    data class Params(
        val accountId: String,
        val invoiceId: String,
        val invoiceSequence: String,
        val cardId: String
    ) {
        /**
         * Maps each field to its query name. For example, accountId "A1" becomes the pair
         * transAcct to "A1". The four keys differ, so the set always holds four pairs, even when
         * two values are equal.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "transAcct" to accountId,
                "transId" to invoiceId,
                "transSeq" to invoiceSequence,
                "cardId" to cardId
            )
        }
    }

    override suspend fun loadDto(params: Params): SurchargeDto {
        val response = client.get(
            url = endpointProvider.invoicesEndpoints.getCreditCardSurcharge(),
            parameters = params.toSet()
        )
        // If the body does not match SurchargeDto, decodeFromString throws, and the exception
        // leaves this method.
        return jsonSharedDecoder.json.decodeFromString<SurchargeDto>(response.bodyAsText())
    }
}
