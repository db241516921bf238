/*
 * Fetches the onsite contacts of one account with a GET request and decodes the reply into an
 * OnsiteContactsDto. loadDto builds the query from two sources: the account id in Params, and the
 * pairs that ReturningOnlyParamProvider derives from the DTO's serializer. It then reads the body
 * as text and decodes it with the shared Json instance. The validator, error mapper and message
 * factory are passed straight to the DalRemoteDataSource base class.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.OnsiteContactsDto

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonObject

class OnsiteContactsRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<OnsiteContactsRemoteDataSource.Params, OnsiteContactsDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    /**
     * Input for one load. Because this is a data class, two Params with the same accountId compare
     * equal.
     */
    data class Params(val accountId: String) {

        fun toSet(): Set<Pair<String, String>> =
            setOf(
                "accountId" to accountId
            )
    }

    override suspend fun loadDto(params: Params): OnsiteContactsDto {
        val url = endpointProvider.customerEndpoints.onsiteContacts()
        // This is a set union. A provider pair identical to the accountId pair appears only once.
        // A pair with the same key but a different value stays as a separate entry, so both are
        // sent.
        val queryParams = params.toSet() + returningOnlyParamProvider.forDto(OnsiteContactsDto.serializer())
        return client.get(
            url = url,
            parameters = queryParams
        )
            .bodyAsText()
            .let {
                // Decodes the same way as the create-contact source: the generated serializer is
                // wrapped in DtoSerializer with an empty JsonObject as its first argument.
                jsonSharedDecoder.json.decodeFromString(
                    DtoSerializer(JsonObject(emptyMap()), OnsiteContactsDto.serializer()),
                    it
                )
            }
    }

}
