/*
 * Sends the password parameters as the body of a PUT request to the registration ad-accounts
 * endpoint and decodes the response into a DalDto, all inside the registration error handler's
 * block.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.RegistrationClient
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters.SetUserPasswordParametersDto
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorHandler

class SetUserPasswordRemoteDataSource(
    private val client: RegistrationClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val errorHandler: RegistrationErrorHandler
) {

    suspend fun load(
        params: SetUserPasswordParametersDto
    ): DalDto {
        // Both the network call and the decoding run inside this block, so a failure in either
        // goes through the error handler rather than straight to the caller.
        return errorHandler.returnDtoOrThrowOnError {
            // The raw PUT response goes straight into the decoder.
            jsonSharedDecoder.decode<DalDto>(
                client.put(
                    url = endpointProvider.registrationEndpoints.adAccounts(),
                    bodyParameters = params
                )
            )
        }
    }
}
