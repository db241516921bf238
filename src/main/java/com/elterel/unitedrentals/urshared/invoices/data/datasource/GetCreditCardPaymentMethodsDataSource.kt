/*
 * Fetches the credit card payment methods from the invoices endpoint and decodes the JSON reply
 * into CreditCardsDto. The class extends DalRemoteDataSource, hands its validator, error mapper
 * and message factory to that base constructor, and supplies only loadDto. loadDto sends a GET
 * with no query parameters, then parses the response text with the shared Json instance.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.CreditCardsDto

import io.ktor.client.statement.bodyAsText

class GetCreditCardPaymentMethodsDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetCreditCardPaymentMethodsDataSource.Params, CreditCardsDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    /**
     * Params carries no data because the request needs no inputs, so callers pass this single
     * object to loadDto.
     */
    data object Params
    override suspend fun loadDto(params: Params): CreditCardsDto {

        val response = client.get(
            url = endpointProvider.invoicesEndpoints.getCreditCardPaymentMethods(),
            parameters = emptySet()
        )
        // A body that does not fit CreditCardsDto makes decodeFromString throw, and this method
        // does not catch it.
        return jsonSharedDecoder.json.decodeFromString<CreditCardsDto>(response.bodyAsText())
    }
}
