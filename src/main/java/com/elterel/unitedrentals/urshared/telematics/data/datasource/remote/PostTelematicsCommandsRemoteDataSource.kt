/*
 * Sends a telematics command for a list of SIMs as a POST to the telematics commands endpoint and
 * decodes the reply into PostTelematicsCommandsResponseDto. The caller passes a PostBodyParams.
 * loadDto turns it into the request DTO through toBodyParameters, posts it with MobileClient and
 * parses the body text with the shared Json instance. The validator and error helpers go straight
 * to the DalRemoteDataSource base class.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands.PostTelematicsCommandsRequestDto
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands.PostTelematicsCommandsResponseDto
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands.Sim

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString

class PostTelematicsCommandsRemoteDataSource(
    validator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade
) : DalRemoteDataSource<PostTelematicsCommandsRemoteDataSource.PostBodyParams, PostTelematicsCommandsResponseDto>(
    validator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    /**
     * The body is decoded straight into the response type with no fallback strategy, so a body
     * that does not match the DTO makes decodeFromString throw.
     */
    override suspend fun loadDto(params: PostBodyParams): PostTelematicsCommandsResponseDto {
        val decoder = jsonSharedDecoder

        val response = client.post(
            url = endpointProvider.telematicsEndpoints.telematicsCommands(),
            bodyParameters = params.toBodyParameters()
        )

        return decoder.json.decodeFromString<PostTelematicsCommandsResponseDto>(response.bodyAsText())
    }

    data class PostBodyParams(
        val sims: List<SimPostBodyParams>,
        val action: String,
        val equipmentType: String
    ) {
        /**
         * Each SimPostBodyParams becomes one Sim, in the same order, and an empty sims list sends
         * an empty sim list. The action and equipmentType strings pass through unchanged.
         */
        fun toBodyParameters() = PostTelematicsCommandsRequestDto(
            action = action,
            equipmentType = equipmentType,
            sim = sims.map {
                Sim().apply {
                    sim = it.sim
                    source = it.source
                }
            }
        )
    }

    /**
     * One SIM entry from the caller, which toBodyParameters copies field for field into a Sim.
     */
    data class SimPostBodyParams(
        val sim: String,
        val source: String
    )
}
