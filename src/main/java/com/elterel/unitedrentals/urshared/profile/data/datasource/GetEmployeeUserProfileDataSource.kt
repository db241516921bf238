/*
 * Loads an employee's profile over the network for a given id and decodes it into an
 * EmployeeUserProfileResultDto. loadDto sends the id as the only request parameter to the
 * employee-profile endpoint, reads the body as text and decodes it with the shared Json
 * configuration through a wrapping serializer. The validator, error mapper and error message
 * factory are only forwarded to the DalRemoteDataSource base class through the constructor.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.EmployeeProfileDtoSerializer
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.EmployeeUserProfileResultDto
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonObject

class GetEmployeeUserProfileDataSource constructor(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) :
    DalRemoteDataSource<GetEmployeeUserProfileDataSource.Params, EmployeeUserProfileResultDto>(
        dalDtoValidator = dtoValidator,
        dalErrorMapper = dalErrorMapper,
        dalErrorMessageFactory = dalErrorMessageFactory
    ) {
    override suspend fun loadDto(params: Params): EmployeeUserProfileResultDto {

        // Built anew on each call: the generated DTO serializer is wrapped together with an empty
        // JSON object passed as emptyResult.
        val serializer: DeserializationStrategy<EmployeeUserProfileResultDto> =
            EmployeeProfileDtoSerializer(
                emptyResult = JsonObject(content = emptyMap()),
                serializer = EmployeeUserProfileResultDto.serializer()
            )

        val response: HttpResponse = client.get(
            url = endpointProvider.profileEndpoints.getEmployeeProfile(),
            parameters = params.toSet()
        )

        // The whole body is read as text before decoding, and any exception thrown by
        // decodeFromString is not caught here, so it leaves loadDto.
        val responseData = response.bodyAsText()
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = serializer,
            string = responseData
        )
    }

    data class Params(val id: String) {
        /**
         * Yields exactly one pair, so Params("42") becomes {("id", "42")}.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "id" to id
            )
        }
    }
}
