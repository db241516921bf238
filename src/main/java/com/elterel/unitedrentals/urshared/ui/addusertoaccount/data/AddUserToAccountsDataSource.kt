/*
 * Posts an account ID and a guid to the add-user-to-accounts endpoint and decodes the reply into
 * AddUserToAccountDto. loadDto builds a request DTO from Params, sends it through MobileClient and
 * parses the response body text with the shared Json instance. The validator, error mapper and
 * message factory are not used here; they go straight to the DalRemoteDataSource base.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.data

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient

import io.ktor.client.statement.bodyAsText

class AddUserToAccountsDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<AddUserToAccountsDataSource.Params, AddUserToAccountDto>(dtoValidator, dalErrorMapper, dalErrorMessageFactory) {
    data class Params(val guid: String, val accountId: String)
    override suspend fun loadDto(params: Params): AddUserToAccountDto {
        val guid = params.guid
        val accountId = params.accountId

        /**
         * The arguments go in as accountId and then guid, the reverse of the Params order, so they
         * must stay in line with the request DTO's constructor positions.
         */
        val dto = AddUserToAccountRequestDto(accountId, guid)
        val response = client.post(
            url = endpointProvider.accountsEndpoints.addUserToAccounts(),
            bodyParameters = dto,
        )
        /**
         * The body text is decoded directly, so a body that does not fit AddUserToAccountDto makes
         * loadDto throw a serialization exception.
         */
        return jsonSharedDecoder.json.decodeFromString<AddUserToAccountDto>(response.bodyAsText())
    }
}
