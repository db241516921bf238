/*
 * Logs the session out by sending a PUT with no body to the logout endpoint through the
 * MultiAuthClient, then decoding the reply text into a LogoutResponseDto with the shared Json
 * instance.
 */
package com.elterel.unitedrentals.urshared.feature.login.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MultiAuthClient
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.LogoutResponseDto
import io.ktor.client.statement.bodyAsText

/**
 * The validator, error mapper and message factory are not kept as fields here; they are only
 * passed on to the DalRemoteDataSource superclass.
 */
class LogoutDataSource constructor(
    private val client: MultiAuthClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<Unit, LogoutResponseDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory,
) {
    override suspend fun loadDto(params: Unit): LogoutResponseDto {
        // The whole response body is read as text before decoding. A body that does not match
        // LogoutResponseDto makes decodeFromString throw, and nothing here catches it.
        return jsonSharedDecoder.json.decodeFromString<LogoutResponseDto>(
            client.put(
                url = endpointProvider.authEndpoints.logout(),
                bodyParameters = null,
            ).bodyAsText()
        )
    }
}
