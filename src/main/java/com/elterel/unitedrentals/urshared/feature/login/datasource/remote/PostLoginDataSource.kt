/*
 * Sends the login request DTO as a POST to the login endpoint through the AppCheckClient and turns
 * the reply text into a LoginResponseDto. Unlike the logout source, it extends
 * LoginDalRemoteDataSource and decodes through an AccountInfoDeserializer rather than the plain
 * generated serializer.
 */
package com.elterel.unitedrentals.urshared.feature.login.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.LoginDalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckClient
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.LoginPostBodyRequestDto
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.LoginResponseDto
import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.AccountInfoDeserializer
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonObject

class PostLoginDataSource constructor(
    private val client: AppCheckClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : LoginDalRemoteDataSource<LoginPostBodyRequestDto, LoginResponseDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory,
) {
    /**
     * The params object is passed unchanged as the request body, so whatever it holds is exactly
     * what the login endpoint receives.
     */
    override suspend fun loadDto(params: LoginPostBodyRequestDto): LoginResponseDto {
        // Decoding goes through AccountInfoDeserializer, which wraps LoginResponseDto's generated
        // serializer and is given an empty JsonObject as emptyResult. A reply it cannot turn into
        // a LoginResponseDto makes decodeFromString throw, and nothing here catches it.
        return jsonSharedDecoder.json.decodeFromString(
            AccountInfoDeserializer(
                emptyResult = JsonObject(emptyMap()),
                serializer = LoginResponseDto.serializer()
            ),
            client.post(
                url = endpointProvider.authEndpoints.login(),
                bodyParameters = params
            ).bodyAsText()
        )
    }
}
