/*
 * Checks an email by sending it as a GET query parameter to the tcUsers registration endpoint and
 * decodes the reply into CheckEmailDto. The body is not decoded with the plain generated
 * serializer. It goes through a ProfileDtoSerializer that wraps CheckEmailDto's serializer and is
 * given an empty JsonObject. Dependencies for validation and error mapping pass unchanged to the
 * DalRemoteDataSource base.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.data

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.ProfileDtoSerializer

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonObject

class CheckEmailDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<CheckEmailDataSource.Params, CheckEmailDto>(dtoValidator, dalErrorMapper, dalErrorMessageFactory) {
    data class Params(val email: String)

    override suspend fun loadDto(params: Params): CheckEmailDto {
        /**
         * This is a one-entry set holding a single query pair named "email", which carries the
         * address from Params as given.
         */
        val queryParams = setOf("email" to params.email)

        val response = client.get(
            url = endpointProvider.registrationEndpoints.tcUsers(),
            parameters = queryParams,
        )
        /**
         * A new wrapping serializer is built on each call, with an empty JsonObject as its first
         * argument.
         */
        val serializer = ProfileDtoSerializer(
            JsonObject(emptyMap()),
            CheckEmailDto.serializer(),
        )
        /**
         * Decoding takes the explicit serializer rather than a reified type, so the wrapper's
         * logic applies to the response body.
         */
        return jsonSharedDecoder.json.decodeFromString(serializer, response.bodyAsText())
    }
}
