/*
 * Fetches the ACH payment methods for one account with a GET to the invoices endpoint and decodes
 * the reply into an AchDto. Params turns the account id into a request parameter, and loadDto
 * sends it. The remaining collaborators are passed straight to the DalRemoteDataSource base.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.AchDto
import io.ktor.client.statement.bodyAsText

class GetAchPaymentMethodsDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetAchPaymentMethodsDataSource.Params, AchDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    data class Params(
        val accountId: String
    ) {
        /**
         * Always yields exactly one pair under the key accountId; for example, Params("A1") gives
         * {("accountId", "A1")}.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf("accountId" to accountId)
        }
    }

    /**
     * Works like the create data source but sends no body. The params become request parameters,
     * the response text is parsed with the shared Json settings, and a mismatch with AchDto makes
     * decodeFromString throw.
     */
    override suspend fun loadDto(params: Params): AchDto {
        return client.get(
            endpointProvider.invoicesEndpoints.getAchPaymentMethods(),
            parameters = params.toSet()
        ).let {
            // AchDto is inferred from the return type of loadDto.
            jsonSharedDecoder.json.decodeFromString(it.bodyAsText())
        }
    }

}
