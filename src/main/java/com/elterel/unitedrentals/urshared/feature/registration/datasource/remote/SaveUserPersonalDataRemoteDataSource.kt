/*
 * Sends the user's personal data as the body of a PUT to the registration tcUsers endpoint and
 * decodes the reply text into a DalDto.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.RegistrationClient
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters.TcUsersParametersDto
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorHandler
import io.ktor.client.statement.bodyAsText

/**
 * Uses RegistrationClient, while the email-check and two-factor sources use AppCheckClient.
 */
class SaveUserPersonalDataRemoteDataSource(
    private val client: RegistrationClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val errorHandler: RegistrationErrorHandler,
) {
    suspend fun load(params: TcUsersParametersDto): DalDto {
        // The PUT, the body read and the decoding all run inside returnDtoOrThrowOnError, so
        // errors from any of them pass through the registration error handler.
        return errorHandler.returnDtoOrThrowOnError {
            client
                .put(
                    url = endpointProvider.registrationEndpoints.tcUsers(),
                    bodyParameters = params,
                )
                .bodyAsText()
                .let { jsonSharedDecoder.json.decodeFromString(DalDto.serializer(), it) }
        }
    }
}
