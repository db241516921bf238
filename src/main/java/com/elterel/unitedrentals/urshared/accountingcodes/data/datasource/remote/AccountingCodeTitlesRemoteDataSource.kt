/*
 * Fetches the accounting code titles for one account and decodes the JSON response into an
 * AccountingCodeTitlesDto. It follows the same pattern as the allocations source. loadDto issues a
 * GET to the allocation-titles endpoint, while the validator, error mapper and message factory are
 * only handed on to DalRemoteDataSource. The class is internal, so it is visible only within its
 * module.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote

import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codetiles.AccountingCodeTitlesDto
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonArray

internal class AccountingCodeTitlesRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    validator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<AccountingCodeTitlesRemoteDataSource.Params, AccountingCodeTitlesDto>(
    validator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    override suspend fun loadDto(params: Params): AccountingCodeTitlesDto {
        // The accountId query parameter takes the underlying value of the AccountId wrapper rather
        // than the wrapper itself.
        val response = client.get(
            url = endpointProvider.allocationsEndpoints.allocationTitles(),
            parameters = setOf("accountId" to params.accountId.value)
        )

        // Decoding matches the allocations source: a DtoSerializer with an empty JSON array as
        // emptyResult and the titles DTO serializer is applied to the body text.
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = DtoSerializer(
                emptyResult = JsonArray(emptyList()),
                serializer = AccountingCodeTitlesDto.serializer()
            ),
            string = response.bodyAsText()
        )
    }

    data class Params(
        val accountId: AccountId
    )
}
