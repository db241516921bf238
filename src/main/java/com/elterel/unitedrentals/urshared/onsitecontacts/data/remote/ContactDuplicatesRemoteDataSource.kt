/*
 * Fetches possible duplicates of a contact from the customer contact-duplicates endpoint. The
 * validator, error mapper and message factory go unchanged to the base DalRemoteDataSource. The
 * loadDto override turns Params into query pairs, issues a GET and decodes the response text into
 * ContactDuplicatesDto.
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
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.ContactDuplicatesDto
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonObject

class ContactDuplicatesRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<ContactDuplicatesRemoteDataSource.Params, ContactDuplicatesDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory,
) {

    data class Params(
        val accountId: String,
        val firstName: String,
        val lastName: String,
        val phone: String,
        val email: String? = null
    ) {
        /**
         * Builds name/value query pairs. Email is added only when non-null, so a null email is
         * left out of the request rather than sent as a value. The keys never repeat, so the Set
         * holds four or five pairs.
         */
        fun toSet(): Set<Pair<String, String>> {
            val set = mutableSetOf<Pair<String, String>>()

            set.add("accountId" to accountId)
            set.add("firstName" to firstName)
            set.add("lastName" to lastName)
            set.add("phone" to phone)
            email?.let { set.add("email" to it) }

            return set
        }
    }

    override suspend fun loadDto(params: Params): ContactDuplicatesDto {
        // The with block makes contactDuplicates() resolve against the customer endpoints.
        return with(endpointProvider.customerEndpoints) {
            val response = client.get(url = contactDuplicates(), parameters = params.toSet())

            // Decoding uses the shared Json instance. It wraps the DTO serializer in DtoSerializer
            // and passes an empty JsonObject as its emptyResult.
            jsonSharedDecoder.json.decodeFromString(
                DtoSerializer(
                    emptyResult = JsonObject(emptyMap()),
                    serializer = ContactDuplicatesDto.serializer()
                ),
                response.bodyAsText()
            )
        }
    }
}
