/*
 * Sends a request to unlink an account as an HTTP DELETE and decodes the JSON reply into an
 * UnlinkAccountDto. The class fills in loadDto for DalRemoteDataSource, which also receives the
 * validator, error mapper and message factory. Params carries the profile guid and account id,
 * which travel as query parameters rather than as a body.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.linkaccount.data.dto.UnlinkAccountDto
import io.ktor.client.statement.bodyAsText

class UnlinkAccountDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<UnlinkAccountDataSource.Params, UnlinkAccountDto>(dtoValidator, dalErrorMapper, dalErrorMessageFactory) {

    data class Params(private val profileGuid: String, private val accountId: String) {
        /**
         * The two keys, "guid" and "accountId", are the names sent on the query string, and
         * because they differ the set always holds two pairs, even when both values are equal.
         */
        fun toQueryParameters(): Set<Pair<String, String>> {
            return setOf("guid" to profileGuid, "accountId" to accountId)
        }
    }

    /**
     * Passes a null body, so the query pairs alone say which link to remove, then decodes the full
     * text response with the shared Json instance.
     */
    override suspend fun loadDto(params: Params): UnlinkAccountDto {
        return jsonSharedDecoder.json.decodeFromString<UnlinkAccountDto>(
            client.delete(endpointProvider.linkAccountEndpoint.unlinkAccount(),
                parameters = params.toQueryParameters(),
                bodyParameters = null).bodyAsText()
        )
    }
}
