/*
 * Posts the given parameters DTO to the registration twoFactorAuth endpoint and decodes the reply
 * into a SendTwoFactorAuthCodeOnEmailDto. As in the other registration sources, the call and the
 * decoding sit inside the error handler's returnDtoOrThrowOnError block.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckClient
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.SendTwoFactorAuthCodeOnEmailDto
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters.SendTwoFactorAuthCodeOnEmailParametersDto
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorHandler
import io.ktor.client.statement.bodyAsText

class SendTwoFactorAuthCodeOnEmailRemoteDataSource(
    private val client: AppCheckClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val errorHandler: RegistrationErrorHandler,
) {
    suspend fun load(params: SendTwoFactorAuthCodeOnEmailParametersDto): SendTwoFactorAuthCodeOnEmailDto =
        errorHandler.returnDtoOrThrowOnError {
            // The POST sends params as the request body, while the email check passes its data as
            // query parameters.
            client
                .post(
                    url = endpointProvider.registrationEndpoints.twoFactorAuth(),
                    bodyParameters = params,
                )
                .bodyAsText()
                .let {
                    // Decoding uses the shared decoder's Json instance with the response type's
                    // generated serializer, so a body that does not match that shape throws inside
                    // the error-handler block.
                    jsonSharedDecoder.json.decodeFromString(
                        SendTwoFactorAuthCodeOnEmailDto.serializer(),
                        it,
                    )
                }
        }
}
