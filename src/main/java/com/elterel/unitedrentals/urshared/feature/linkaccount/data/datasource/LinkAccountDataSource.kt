/*
 * Sends a request to link an account and turns the server's JSON reply into a LinkAccountDto. The
 * class fills in loadDto for DalRemoteDataSource and hands the validator, error mapper and message
 * factory straight to that base class. Params holds the PIN and account id, and is turned into a
 * POST body only when the request is built.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.linkaccount.data.dto.LinkAccountDto
import com.elterel.unitedrentals.urshared.feature.linkaccount.data.dto.LinkAccountPostBodyDto
import io.ktor.client.statement.bodyAsText

class LinkAccountDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<LinkAccountDataSource.Params, LinkAccountDto>(dtoValidator, dalErrorMapper, dalErrorMessageFactory) {

    /**
     * Both fields are private, so toPostBody is the only way other code can read them, while
     * data-class equality still compares both.
     */
    data class Params(private val pin: String, private val accountId: String) {
        fun toPostBody(): LinkAccountPostBodyDto {
            return LinkAccountPostBodyDto(pin = pin, accountId = accountId)
        }
    }

    /**
     * Posts the body to the link endpoint, reads the whole response as text and decodes it with
     * the shared Json instance, so any decoding failure is thrown from here to the caller.
     */
    override suspend fun loadDto(params: Params): LinkAccountDto {
        return jsonSharedDecoder.json.decodeFromString<LinkAccountDto>(
            client.post(endpointProvider.linkAccountEndpoint.linkAccount(),
                bodyParameters = params.toPostBody()).bodyAsText()
        )
    }
}
