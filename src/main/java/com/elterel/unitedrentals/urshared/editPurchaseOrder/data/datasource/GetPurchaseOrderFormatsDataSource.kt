/*
 * Fetches the purchase order formats for an account with a GET request and decodes the response
 * body into a PoFormatDto. Params supplies the query parameters through toSet. Unlike the edit
 * data source, this one does not override load, so failures reach callers exactly as the base
 * class maps them.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto.PoFormatDto
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

import io.ktor.client.statement.bodyAsText

class GetPurchaseOrderFormatsDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetPurchaseOrderFormatsDataSource.Params, PoFormatDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory,
) {

    /**
     * The response is read fully as text and then parsed with the shared Json instance, so a body
     * that does not match PoFormatDto fails while decoding.
     */
    override suspend fun loadDto(params: Params): PoFormatDto {
        val res = client.get(
            url = endpointProvider.purchaseOrder.purchaseOrderFormats(),
            parameters = params.toSet()
        )

        return jsonSharedDecoder.json.decodeFromString(PoFormatDto.serializer(), res.bodyAsText())
    }

    data class Params(
        val accountId: AccountId,
    ) {
        /**
         * Always yields two query pairs: an account value of 42 gives accountId=42 and
         * checkAdmin=false, and checkAdmin never varies.
         */
        fun toSet(): Set<Pair<String, String>> = setOf(
            "accountId" to accountId.value,
            "checkAdmin" to "false"
        )
    }
}
