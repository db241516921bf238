/*
 * Fetches the accounting code allocations for one transaction over HTTP and decodes the JSON body
 * into an AccountingCodeAllocationsDto. The class implements loadDto for DalRemoteDataSource. It
 * passes its validator, error mapper and message factory straight to that base class, and uses
 * only the client, decoder and endpoint provider itself. Params carries the single transId that is
 * sent as a query parameter.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote

import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codeallocations.AccountingCodeAllocationsDto
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonArray

class AccountingCodeAllocationsRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    validator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<AccountingCodeAllocationsRemoteDataSource.Params, AccountingCodeAllocationsDto>(
    validator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    override suspend fun loadDto(params: Params): AccountingCodeAllocationsDto {
        // This set of name-value pairs shadows the params argument, so params means the query
        // parameters from here on; transId is read from the argument while the set is built.
        val params = setOf("transId" to params.transId)
        val response = client.get(
            url = endpointProvider.allocationsEndpoints.allocations(),
            parameters = params
        )

        // The body is read as text and decoded with a DtoSerializer that is given an empty JSON
        // array as its emptyResult alongside the generated DTO serializer.
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = DtoSerializer(
                emptyResult = JsonArray(emptyList()),
                serializer = AccountingCodeAllocationsDto.serializer()
            ),
            string = response.bodyAsText()
        )
    }

    data class Params(
        val transId: String
    )
}
