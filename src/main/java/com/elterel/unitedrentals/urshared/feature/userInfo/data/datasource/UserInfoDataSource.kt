/*
 * Fetches user info with a GET request and decodes it into a UserInfoDto for the
 * DalRemoteDataSource base, which gets the validator, error mapper and message factory passed
 * through here. loadDto builds the URL from the endpoint provider and sends no extra headers or
 * query parameters. It decodes the body through AccountInfoDeserializer, so empty or odd account
 * fields become an empty JSON object first. Each step is logged, and any failure is logged, then
 * rethrown unchanged.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.data.datasource

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.AccountInfoDeserializer
import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.UserInfoDto
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonObject

class UserInfoDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val logger: SharedLogger,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<UserInfoDataSource.Params, UserInfoDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory,
) {

    companion object {
        private const val TAG = "UserInfoDataSource"
    }

    /**
     * Carries no data because the request needs no input; a single object satisfies the base
     * class's parameter type.
     */
    data object Params

    override suspend fun loadDto(params: Params): UserInfoDto {
        val endpoint = endpointProvider.userInfoEndpoint
        val url = endpoint.userInfo()

        logger.verbose(TAG, "Loading user info from endpoint: $url")

        // Before UserInfoDto decoding, this empty object replaces an empty result array and any
        // listed account field that is empty or holds only a "*" key.
        val deserializer = AccountInfoDeserializer(
            emptyResult = JsonObject(emptyMap()),
            serializer = UserInfoDto.serializer(),
        )

        logger.verbose(TAG, "Making GET request to userinfo endpoint")
        logger.verbose(TAG, "This request should include authorization header from MobileClient")

        try {
            val response = client.get(url = url, headers = emptySet(), parameters = emptySet())

            logger.verbose(TAG, "Received response from userinfo endpoint, decoding...")
            val dto = jsonSharedDecoder.json.decodeFromString(deserializer = deserializer, response.bodyAsText())

            logger.verbose(TAG, "Successfully decoded UserInfoDto")
            logger.verbose(TAG, "User guid: ${dto.result?.guid ?: "null"}")

            return dto
        } catch (e: Exception) {
            logger.error(TAG, "Failed to load user info from endpoint: $url", e)
            // Rethrowing leaves error handling to the caller, so logging here does not swallow the
            // failure.
            throw e
        }
    }
}
