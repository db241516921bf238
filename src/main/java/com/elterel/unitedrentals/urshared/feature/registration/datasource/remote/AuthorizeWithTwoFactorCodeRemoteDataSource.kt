/*
 * Requests a two-factor authorization result with a GET call, then decodes the response body into
 * AuthorizeWithTwoFactorCodeDto through a RegistrationDtoSerializer. Params supplies the email and
 * the two codes as name-value pairs, and the Authorization header carries the token from
 * authenticationTokenProvider. The request and the decode both run inside
 * errorHandler.returnDtoOrThrowOnError.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckClient
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.RegistrationDtoSerializer
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.AuthorizeWithTwoFactorCodeDto
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorHandler
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonObject

class AuthorizeWithTwoFactorCodeRemoteDataSource(

    private val client: AppCheckClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val authenticationTokenProvider: AuthenticationTokenProvider,
    private val errorHandler: RegistrationErrorHandler

) {

    suspend fun load(params: Params): AuthorizeWithTwoFactorCodeDto =
        errorHandler.returnDtoOrThrowOnError {

            // A new serializer is built on every call, with an empty JsonObject as its first
            // argument.
            val dtoSerializer = RegistrationDtoSerializer(
                JsonObject(mapOf()),
                AuthorizeWithTwoFactorCodeDto.serializer()
            )

            val response = client.get(
                url = endpointProvider.registrationEndpoints.twoFactorAuth(),
                parameters = params.toSet(),
                headers = setOf("Authorization" to authenticationTokenProvider.provide().orEmpty())
            )

            // Decoding uses dtoSerializer explicitly instead of the DTO's plain generated
            // serializer.
            jsonSharedDecoder.json.decodeFromString(dtoSerializer, response.bodyAsText())

        }

    data class Params(val email: String, val twoFactorCode: String, val verificationCode: String) {
        /**
         * Always yields exactly three pairs, because the keys differ and equal values cannot merge
         * entries in the set.
         */
        fun toSet(): Set<Pair<String, String>> = setOf(
            "email" to email,
            "twoFactorCode" to twoFactorCode,
            "verificationCode" to verificationCode,
        )
    }
}
