/*
 * Loads a user's profile with its accounts for a given id and decodes it into a
 * UserProfileResultDto. loadDto passes the id as the sole request parameter to the profile
 * endpoint, reads the response body as text and decodes it with the shared Json instance through
 * ProfileDtoSerializer. The validator, error mapper and error message factory are only forwarded
 * to the DalRemoteDataSource base class.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.ProfileDtoSerializer
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.UserProfileResultDto
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonObject

class GetUserProfileWithAccountsDataSource constructor(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) :
    DalRemoteDataSource<GetUserProfileWithAccountsDataSource.Params, UserProfileResultDto>(
        dalDtoValidator = dtoValidator,
        dalErrorMapper = dalErrorMapper,
        dalErrorMessageFactory = dalErrorMessageFactory
    ) {
    override suspend fun loadDto(params: Params): UserProfileResultDto {

        // A new serializer is made on each call, wrapping the generated one with an empty JSON
        // object as emptyResult.
        val serializer: DeserializationStrategy<UserProfileResultDto> =
            ProfileDtoSerializer(
                emptyResult = JsonObject(content = emptyMap()),
                serializer = UserProfileResultDto.serializer()
            )

        val response: HttpResponse = client.get(
            url = endpointProvider.profileEndpoints.getProfile(),
            parameters = params.toSet()
        )

        // Decoding exceptions are not caught here and propagate out of loadDto to its caller.
        val responseData = response.bodyAsText()
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = serializer,
            string = responseData
        )
    }

    data class Params(val id: String) {
        /**
         * One pair only: Params("abc") gives {("id", "abc")}.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "id" to id
            )
        }
    }
}
